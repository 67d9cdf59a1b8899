package com.ralvivik.mobile.portal.layout;

/**
 * Theme of text pages (page types textPage and multiContentPage).
 */
public final class TextTheme extends PageBase {
}
