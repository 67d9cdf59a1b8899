package com.ralvivik.mobile.portal.engine;

/**
 * In AboutShahrdar, key holds the body text and value holds the title.
 */
final class TextPair {
	String key;
	String value;
}
