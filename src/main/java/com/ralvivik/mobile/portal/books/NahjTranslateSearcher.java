package com.ralvivik.mobile.portal.books;

/**
 * NahjContentSearcher started without "isContent": it searches the translation.
 */
public class NahjTranslateSearcher extends NahjContentSearcher {
}
