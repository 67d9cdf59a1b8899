package com.sama;

/**
 * View ids of the multi-language list page under the names the framework code uses.
 */
public final class Ids {
    public static final int languageList = R.id.languageList;
}
