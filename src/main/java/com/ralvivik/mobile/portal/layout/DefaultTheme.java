package com.ralvivik.mobile.portal.layout;

/**
 * Theme of menu and list pages (page types menu, listview and multiLanguageList).
 */
public final class DefaultTheme extends PageBase {
}
