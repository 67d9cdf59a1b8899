package com.ralvivik.mobile.portal.engine;

/**
 * The body text and the title AboutShahrdar shows.
 */
final class TextPair {
	String text;
	String title;
}
