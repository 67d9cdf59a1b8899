package com.ralvivik.mobile.portal;

/**
 * The portal's strings.
 */
public class StringRes {
}
