package com.ralvivik.mobile.portal.layout;

/**
 * Theme of search pages (page type search).
 */
public final class SearchTheme extends PageBase {
}
