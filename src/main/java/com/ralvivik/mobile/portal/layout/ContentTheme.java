package com.ralvivik.mobile.portal.layout;

/**
 * Theme of the book content pages (NahjContentPage).
 */
public final class ContentTheme extends PageBase {
}
