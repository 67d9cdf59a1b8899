/*
 * Returns a copy of the text in a buffer, with every Persian yeh replaced by Arabic yeh.
 */
package com.ralvivik.mobile.portal.utils;

import sama.framework.util.text.TextReplacer;

public final class TextNormalizer {
    public static CharSequence normalizeText(final String text) {
        StringBuffer resultBuffer = new StringBuffer(text);
        // Persian yeh to Arabic yeh
        TextReplacer.replace(resultBuffer, "\u06cc", "\u064a");
        return resultBuffer;
    }
}
