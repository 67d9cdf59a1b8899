/*
 * Measures the short codes produced for Arabic text and locates a search tag inside rewritten
 * text. mapForms turns a match in the plain text into start and end positions in a
 * diacritic-marked copy, after applying the same rewrites the shaper uses. measureWidth sums
 * widths from offsets and hands raw runs between -5 markers to a CharTable chosen by mode.
 * Subclasses supply encodeBuffer and encodeWithTable, while encode, measure and getHeight are
 * fixed here.
 */
package sama.framework.text;

import sama.framework.chartable.CharTableLarge;
import sama.framework.chartable.CharTableMedium;
import sama.framework.chartable.CharTableSmall;
import sama.framework.text.font.CharTable;
import sama.framework.settings.LayoutFlags;

public abstract class ArabicTextEngine extends TextEngine {
    protected short startCode;
    protected short formCode;
    protected short lastCode;
    protected short endCode;
    protected short tailCode;
    protected int flags;
    protected boolean shaping = false;

    public ArabicTextEngine(byte mode) {
        super(mode);
    }

    public ArabicTextEngine(byte mode, byte codeTable) {
        super(mode, (byte) 0);
    }

    /**
     * Finds tag in plainText from fromIndex and returns {start, end, index}: index is the match in
     * plainText, and start and end bound the same span in markedText once its marks are skipped
     * and the rewrite table applied; {-1, -1, -1} when tag is absent. markedText itself is not
     * changed.
     */
    public static int[] mapForms(StringBuffer plainText, StringBuffer markedText, String tag, int fromIndex) {
        String[] logicA = {
                "\u0651\u064e", //sh fatha
                "\u0651\u0650", //sh kasra
                "\u0651\u064f", //sh damma
                "\u0651\u064b", //sh fathatan
                "\u0651\u064d", //sh kasratan
                "\u0651\u064c", //sh dammatan

                "\n\r",
                "\r\n",
                "\n",
                "\u200c",
                "\u200f",
                "\u06a9",//kaf 2
                "\u06cc",//yeh 2
                "\u0640",//elongation
                ",",
                "\u0649",
                "\u0652\u0621"
        };

        String[] mapA = {
                "a", //sh fatha
                "b", //sh kasra
                "c", //sh damma
                "d", //sh fathatan
                "e", //sh kasratan
                "f", //sh dammatan

                "\r",
                "\r",
                "\r",
                " ",
                " ",
                "\u0643",
                "\u064a",
                "",
                "\u060c",
                "\u064a",
                "\u0621"
        };

        String[] logicB = {
                "\u0651\u064e", //sh fatha
                "\u0651\u0650", //sh kasra
                "\u0651\u064f", //sh damma
                "\u0651\u064b", //sh fathatan
                "\u0651\u064d", //sh kasratan
                "\u0651\u064c", //sh dammatan

                "\n\r",
                "\r\n",
                "\n",
                "\u200c",
                "\u200f",
                "\u06a9",//kaf 2
                "\u0640",//elongation
                ",",
                "\u0649",
                "\u0652\u0621"
        };

        String[] mapB = {
                "a", //sh fatha
                "b", //sh kasra
                "c", //sh damma
                "d", //sh fathatan
                "e", //sh kasratan
                "f", //sh dammatan

                "\r",
                "\r",
                "\r",
                " ",
                " ",
                "\u0643",
                "",
                "\u060c",
                "\u06cc",
                "\u0621"
        };

        String[] logic = logicA;
        String[] map = mapA;
        if (LayoutFlags.direction == 1) {
            logic = logicB;
            map = mapB;
        }

        int index = plainText.toString().indexOf(tag.toString(), fromIndex);
        if (index != -1) {
            int newStart = index;
            int newEnd = index + tag.length();
            StringBuffer tmpResult = new StringBuffer(markedText.toString());
            String markedChars = tmpResult.toString();
            // The bound grows as marks are found, so each skipped mark extends the scan by one
            // character. The bound itself is checked too, so a mark at the start is skipped.
            for (int i = 0; i <= newStart; i++) {
                // Marks are the code points 0x064b to 0x0652 and the letters 'a' to 'f' that stand
                // for shadda pairs.
                char ch = markedChars.charAt(i);
                if ((ch == 0x064e //fatha
                        || ch == 0x064f //damma
                        || ch == 0x0650 //kasra
                        || ch == 0x064b
                        || ch == 0x064c
                        || ch == 0x064d
                        || ch == 0x0651
                        || ch == 0x0652) || (ch == 97 || ch == 98 || ch == 99 || ch == 100 || ch == 101 || ch == 102)) {
                    newStart++;
                    newEnd++;
                }
            }
            // Each mark inside the span widens it by one, so the end covers the tag plus its
            // marks.
            for (int i = newStart + 1; i < newEnd; i++) {
                char ch = markedChars.charAt(i);
                if ((ch == 0x064e //fatha
                        || ch == 0x064f //damma
                        || ch == 0x0650 //kasra
                        || ch == 0x064b
                        || ch == 0x064c
                        || ch == 0x064d
                        || ch == 0x0651
                        || ch == 0x0652) || (ch == 97 || ch == 98 || ch == 99 || ch == 100 || ch == 101 || ch == 102)) {
                    newEnd++;
                }
            }
            // A rewrite before newStart moves both bounds by the change in length, and one between
            // them moves only the end; "\r\n" before the start moves both back by 1. The first
            // match at or past newEnd stops that pattern, so text after the span is left
            // unrewritten.
            for (int i = 0; i < logic.length; i++) {
                while (true) {
                    int subIndex = tmpResult.toString().indexOf(logic[i]);
                    if (subIndex >= 0) {
                        if (subIndex < newStart) {
                            newStart = newStart - logic[i].length() + map[i].length();
                        }
                        if (subIndex < newEnd) {
                            newEnd = newEnd - logic[i].length() + map[i].length();
                            tmpResult.delete(subIndex, subIndex + logic[i].length());
                            tmpResult.insert(subIndex, map[i]);
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            return new int[]{newStart, newEnd, index};
        } else {
            return new int[]{-1, -1, -1};
        }
    }

    @Override
    public abstract short[] encodeBuffer(StringBuffer textBuffer);

    @Override
    public final int measureWidth(short[] codes) {
        int count = 0;
        // Any exception, such as a -5 with no closing marker, ends the loop and returns the width
        // summed so far.
        try {
            for (int i = 0; i < codes.length; i++) {

                // -5 brackets a run of raw characters, as marked by ArabicShaper. It is measured
                // with a CharTable chosen by mode: up to 12 small, up to 14 medium, otherwise large.
                if (codes[i] == -5) {
                    // text between two -5 markers is measured with a separate char table
                    CharTable table = null;
                    if (getMode() <= 12) {
                        table = CharTableSmall.getInstance();
                    } else if (getMode() <= 14) {
                        table = CharTableMedium.getInstance();
                    } else {
                        table = CharTableLarge.getInstance();
                    }
                    StringBuffer buffer = new StringBuffer();
                    int newStart = i + 1;
                    i++;
                    // Each code in the run is a char value, as shapeText stores them.
                    while (codes[i] != -5) {
                        buffer.append((char) codes[i]);
                        i++;
                    }

                    short[] engCodes = table.encodeBuffer(buffer);
                    count += table.measureWidth(engCodes);

                    // rescan from the start of the run up to its closing marker
                    i = newStart;
                    // Leaves i on the closing -5, so the loop's i++ resumes after the run.
                    short code = codes[i];
                    while (code != -5) {
                        i++;
                        code = codes[i];
                    }

                } else if (codes[i] == -2) {
                    // -2 is a space and also shapeText's code for characters it could not shape.
                    count += 2;
                } else if (codes[i] > 200 || codes[i] == -3 || codes[i] == -4) {
                    // Diacritic codes above 200 and the -3 and -4 codes add no width.
                    count += 0;
                } else {
                    // Width is the gap between consecutive offsets: entries 10 and 17 at code and
                    // code + 1 give 7.
                    count += this.offsets[codes[i] + 1] - this.offsets[codes[i]];
                }
            }
            return count;
        } catch (Exception e) {
        }
        return count;
    }

    @Override
    public final int measure(short[] codes) {
        return this.measureWidth(codes);
    }

    @Override
    public short[] encode(String text) {
        return this.encodeBuffer(new StringBuffer(text));
    }

    @Override
    public final int getHeight(short[] codes) {
        // Every code array gives a height of 0.
        return 0;
    }

    public abstract short[] encodeWithTable(String text);
}
