/*
 * Turns Arabic text into one short code per character of a rewritten copy, picked from four
 * offsets entries per alphabet index. shapeText first folds shadda pairs into 'a' to 'f' and
 * replaces line breaks, joiners and some letter variants. It then walks the copy with a shift flag
 * that says whether the previous letter joins this one. preprocess wraps Latin words in
 * rawRunMarker so shapeText passes them through as raw char values.
 */
package sama.framework.text;

public final class ArabicShaper {

    //a:fatha b:kasra c:damma d:tan_fatha_dbl e:tan_kasra_dbl f:tan_damma_dbl
    private static String linkLeft = "\u0627\u062f\u0630\u0631\u0632\u0698\u0648\u0622\u0624\u0623\u0625";
    /**
     * A character found here is coded as 200 plus its offsets entry and leaves shift unchanged;
     * one right after a letter also decides whether that letter joins forward.
     */
    private static String diacritics = "\u0651\u0652\u064e\u064f\u0650\u064b\u064c\u064dabcdef";
    /**
     * shapeText toggles raw mode at each one, coding the marker as -5 and every character between
     * two markers as its own char value.
     */
    private static char rawRunMarker = '^';

    public static short[] shape(String alphabet, short[] offsets, StringBuffer text) {
        return ArabicShaper.shapeText(alphabet, offsets, text);
    }

    public static short[] shapeText(String alphabet, short[] offsets, StringBuffer text) {
        short codeVert = (short) alphabet.indexOf("/");
        short codeComma = (short) alphabet.indexOf("،");
        short codeColon = (short) alphabet.indexOf(":");
        if (text == null) {
            return null;
        }
        int length = text.length();
        StringBuffer textEx = new StringBuffer();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            // Sukun before hamza is dropped, and a shadda followed by one of six harakat becomes a
            // single letter 'a' to 'f'; a shadda before anything else, or in last place, stays as
            // it is.
            if (i < length - 1 && (c == 0x0652) && (text.charAt(i + 1) == 0x0621)) {
                i++;
                c = 0x0621;
                textEx.append(c);
            } else if (i < length - 1 && (c == 0x0651)) {
                char nextC = text.charAt(i + 1);
                if (nextC == 0x064e) {
                    c = 97;
                    i++;
                    textEx.append(c);
                } else if (nextC == 0x0650) {
                    c = 98;
                    i++;
                    textEx.append(c);
                } else if (nextC == 0x064f) {
                    c = 99;
                    i++;
                    textEx.append(c);
                } else if (nextC == 0x064b) {
                    c = 100;
                    i++;
                    textEx.append(c);
                } else if (nextC == 0x064d) {
                    c = 101;
                    i++;
                    textEx.append(c);
                } else if (nextC == 0x064c) {
                    c = 102;
                    i++;
                    textEx.append(c);
                } else {
                    textEx.append(c);
                }
            } else {
                textEx.append(c);
            }
        }

        String[] logic = {
                "\n\r",
                "\r\n",
                "\n",
                "\u200c",
                "\u200f",
                "\u06a9",//kaf 2
                "\u0640",//elongation
                ",",
                "\u0649"
        };
        String[] map = {
                "\r",
                "\r",
                "\r",
                " ",
                " ",
                "\u0643",
                "",
                "\u060c",
                "\u06cc"
        };
        // Patterns are applied in array order, so "\n\r" and "\r\n" each become one '\r' before a
        // lone '\n' is replaced; each search restarts at index 0, and no map entry contains its
        // own pattern, so each inner loop ends.
        for (int i = 0; i < logic.length; i++) {
            while (true) {
                int index = textEx.toString().indexOf(logic[i]);
                if (index >= 0) {
                    textEx.delete(index, index + logic[i].length());
                    textEx.insert(index, map[i]);
                } else {
                    break;
                }
            }
        }
        int newLength = textEx.length();
        short[] codes = new short[newLength];
        // 1 when the current letter starts a new joined run, as after a space, '\r', a reversed
        // run or a non-joining letter; 0 while the previous letter joins into it.
        int shift = 1;
        boolean isMark = false;
        char c = ' ';
        for (int j = 0; j < newLength; j++) {
            try {
                c = textEx.charAt(j);
                short code = (short) alphabet.indexOf(c);

                if (c == rawRunMarker) {
                    if (isMark) {
                        isMark = false;
                    } else {
                        isMark = true;
                    }
                    codes[j] = -5;
                } else if (isMark) {//open mark on when the field starts
                    codes[j] = (short) c;
                } else if (c == ' ') {
                    codes[j] = -2;
                    shift = 1;
                } else if (c == '\r') {
                    codes[j] = -4;
                    shift = 1;
                } else {
                    int position = code * 4;
                    // Alphabet indices 39 to 49, plus '/', the Arabic comma and ':', form a run
                    // written back in reverse, each using slot 3; for indices 40, 41 at j the
                    // output is offsets[41*4+3], offsets[40*4+3]. k is at least 1, and j += k - 1
                    // lets the loop's j++ land after the run.
                    if (code >= 39 && code <= 49) {
                        int k = 0;
                        for (k = 0; k + j < newLength; k++) {
                            short code2 = (short) alphabet.indexOf(textEx.charAt(j + k));
                            if ((code2 >= 39 && code2 <= 49) || (code2 == codeVert) || (code2 == codeComma) || (code2 == codeColon)) {
                            } else {
                                break;
                            }
                        }
                        for (int l = 0; l < k; l++) {
                            int outCode = alphabet.indexOf(textEx.charAt(j + k - 1 - l));
                            codes[j + l] = offsets[outCode * 4 + 3];
                        }
                        shift = 1;
                        j += k - 1;
                        continue;
                    } else if (code < 39) {
                        // Joins forward when a next character exists, is not a space or '\r', and
                        // has an alphabet index below 39 or is a diacritic; if it is a diacritic,
                        // a third character that is not a space or '\r' and has an index up to 49
                        // or is a diacritic must also follow.
                        if (j != newLength - 1 && textEx.charAt(j + 1) != ' ' && textEx.charAt(j + 1) != '\r'
                                && (alphabet.indexOf(textEx.charAt(j + 1)) < 39 || diacritics.indexOf(textEx.charAt(j + 1)) != -1)
                                && (j != newLength - 2 && (j >= newLength - 2 || textEx.charAt(j + 2) != ' ' && textEx.charAt(j + 2) != '\r'
                                && (alphabet.indexOf(textEx.charAt(j + 2)) <= 49 || diacritics.indexOf(textEx.charAt(j + 2)) != -1))
                                || diacritics.indexOf(textEx.charAt(j + 1)) < 0)) {

                            // Slot 0 (not joined from before) or 1 (joined from before) when
                            // joining forward; slot 3 or 2 for the same two cases without a
                            // forward join.
                            if (shift != 0) {
                                codes[j] = offsets[position];
                            } else {
                                codes[j] = offsets[position + 1];
                            }
                            shift = 0;
                        } else {
                            if (shift != 0) {
                                codes[j] = offsets[position + 3];
                            } else {
                                codes[j] = offsets[position + 2];
                            }
                        }
                        // A letter in linkLeft sets shift to 1, so the next letter starts a new
                        // run.
                        for (int i = 0; i < linkLeft.length(); i++) {
                            if (c == linkLeft.charAt(i)) {
                                shift = 1;
                                break;
                            }
                        }
                    } else {
                        // Indices above 49: a diacritic keeps shift, so the letter after a haraka
                        // joins as if the haraka were absent; any other character resets shift.
                        int formBase = 0;
                        if (diacritics.indexOf(c) >= 0) {
                            formBase = 200;
                        }
                        codes[j] = (short) (formBase + offsets[position + 3]);
                        if (codes[j] < 200) {
                            shift = 1;
                        }
                    }

                }
            } catch (Exception e) {
                // Any failure is coded -2, the same code as a space.
                codes[j] = -2;
                String msg = "error for:" + textEx;
                msg = "error at: " + j;
                msg = "error char: " + c;
                msg = "error ascii: " + ((byte) c);
            }
        }

        return codes;
    }

    /**
     * A run starts at an ASCII letter and ends before a space, '\n' or '.', which is then copied
     * after the closing marker; "ab c" becomes "^ab^ ^c^" before shaping.
     */
    public static short[] preprocess(String alphabet, short[] offsets, StringBuffer text) {

        int length = text.length();
        StringBuffer textEx = new StringBuffer();
        boolean isMark = false;
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) && !isMark && c != ' ') {
                isMark = true;
                textEx.append(rawRunMarker);
                textEx.append(c);
                i++;
                while (i < length) {
                    c = text.charAt(i);
                    if ((c == ' ') || (c == '\n') || (c == '.')) {
                        textEx.append(rawRunMarker);
                        isMark = false;
                        break;
                    } else {
                        textEx.append(c);
                        i++;
                    }
                }
            }
            // False when a run reached the end of the text, so its last character is not copied
            // twice.
            if (i < length) {
                textEx.append(c);
            }

        }
        if (isMark) {
            textEx.append(rawRunMarker);
        }


        // A '.' between two runs merges them: "a.b" becomes "^a^.^b^" and then "^a.b^".
        String marker = "^.^";
        while (true) {
            int start = textEx.toString().indexOf(marker);
            if (start >= 0) {
                textEx.delete(start, start + 3);
                textEx.insert(start, '.');
            } else {
                break;
            }
        }

        return ArabicShaper.shapeText(alphabet, offsets, textEx);

    }
}
