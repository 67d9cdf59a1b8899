/*
 * Parses by recursive descent. Each method handles one precedence level and calls the next tighter
 * one, from or down to factor, with pos as the shared read position in text. Values travel as
 * Integer for numbers and String for text, and parse wraps the final value in a Variable. parse
 * resets context, text and pos on every call, so one parser can be reused for many expressions.
 */
package exir.util;

import exir.base.Page;
import exir.context.ExpressionContext;
import exir.variables.Variable;

/**
 * Evaluates the expressions of set commands and conditions: whole numbers, 'quoted text' and
 * $variables, with ( ), * / %, + - (+ joins when a side is text), comparisons
 * == != &lt; &lt;= &gt; &gt;= and &amp;&amp; || (true is 1, false 0).
 */
public final class ExpressionParser {
    private final Page page;
    private ExpressionContext context;
    private String text;
    private int pos;

    public ExpressionParser(Page page) {
        this.page = page;
    }

    /** The value of the expression: an int variable for a number, else a string variable. */
    public final Variable parse(ExpressionContext context, String expression) {
        this.context = context;
        this.text = expression;
        this.pos = 0;
        Object value = or();
        skipSpaces();
        // Anything left after a complete expression, such as the ")" in "1)", is an error rather
        // than being ignored.
        if (pos < text.length()) {
            throw new IllegalArgumentException("unexpected '" + text.substring(pos) + "' in: " + text);
        }
        Variable result = new Variable(value instanceof Integer ? Variable.INT : Variable.STRING);
        if (value instanceof Integer) {
            result.setValue(((Integer) value).intValue());
        } else {
            result.setValue((String) value);
        }
        return result;
    }

    private Object or() {
        Object left = and();
        while (accept("||")) {
            Object right = and();
            // Both sides are always evaluated, with no short-circuit, so a failing right side
            // still throws.
            left = truth(isTrue(left) || isTrue(right));
        }
        return left;
    }

    private Object and() {
        Object left = comparison();
        while (accept("&&")) {
            Object right = comparison();
            left = truth(isTrue(left) && isTrue(right));
        }
        return left;
    }

    private Object comparison() {
        Object left = sum();
        // Two-character operators are tried first so "<=" is not read as "<" followed by "=".
        String[] ops = { "==", "!=", "<=", ">=", "<", ">" };
        for (int i = 0; i < ops.length; i++) {
            if (accept(ops[i])) {
                Object right = sum();
                // Only two numbers compare numerically. Otherwise both sides become text, so 10 <
                // '9' compares "10" with "9" and is true.
                int c = left instanceof Integer && right instanceof Integer
                        ? ((Integer) left).compareTo((Integer) right)
                        : String.valueOf(left).compareTo(String.valueOf(right));
                boolean[] results = { c == 0, c != 0, c <= 0, c >= 0, c < 0, c > 0 };
                // At most one comparison is applied: in "1 < 2 < 3" the second "<" is left over
                // and parse throws.
                return truth(results[i]);
            }
        }
        return left;
    }

    private Object sum() {
        Object left = product();
        while (true) {
            if (accept("+")) {
                Object right = product();
                // Examples: 1 + 2 gives 3, but 'a' + 1 gives "a1", and 1 + 2 + 'x' gives "3x"
                // because the sum runs left to right.
                left = left instanceof Integer && right instanceof Integer
                        ? (Object) Integer.valueOf((Integer) left + (Integer) right)
                        : String.valueOf(left) + right;
            } else if (accept("-")) {
                // Minus always needs numbers; text that does not parse as an int throws
                // NumberFormatException.
                left = Integer.valueOf(number(left) - number(product()));
            } else {
                return left;
            }
        }
    }

    private Object product() {
        Object left = factor();
        while (true) {
            if (accept("*")) {
                left = Integer.valueOf(number(left) * number(factor()));
            } else if (accept("/")) {
                // Integer division truncates, so 7 / 2 is 3; a zero divisor throws
                // ArithmeticException.
                left = Integer.valueOf(number(left) / number(factor()));
            } else if (accept("%")) {
                left = Integer.valueOf(number(left) % number(factor()));
            } else {
                return left;
            }
        }
    }

    private Object factor() {
        skipSpaces();
        if (accept("(")) {
            Object value = or();
            if (!accept(")")) {
                throw new IllegalArgumentException("missing ')' in: " + text);
            }
            return value;
        }
        if (accept("-")) {
            // Unary minus binds to the next factor only, so -2 * 3 is (-2) * 3.
            return Integer.valueOf(-number(factor()));
        }
        if (accept("'")) {
            // Quoted text has no escapes and ends at the next quote. Without a closing quote,
            // indexOf gives -1 and substring throws.
            int end = text.indexOf('\'', pos);
            String s = text.substring(pos, end);
            pos = end + 1;
            return s;
        }
        int start = pos;
        if (pos < text.length() && text.charAt(pos) == '$') {
            pos++;
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
                pos++;
            }
            // The name passed to resolve keeps its leading "$".
            String value = context.resolve(text.substring(start, pos));
            // A value that looks like an integer, such as " 42", becomes the number 42; anything
            // else stays text.
            return isNumber(value) ? (Object) Integer.valueOf(value.trim()) : value;
        }
        while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
            pos++;
        }
        if (start == pos) {
            throw new IllegalArgumentException("operand expected at " + pos + " in: " + text);
        }
        // A digit run too large for an int throws NumberFormatException.
        return Integer.valueOf(text.substring(start, pos));
    }

    private boolean accept(String token) {
        skipSpaces();
        if (text.startsWith(token, pos)) {
            pos += token.length();
            return true;
        }
        return false;
    }

    private void skipSpaces() {
        // Only plain spaces are skipped; tabs and newlines stop the tokenizer.
        while (pos < text.length() && text.charAt(pos) == ' ') {
            pos++;
        }
    }

    private static boolean isNumber(String s) {
        // Accepts an optional minus and digits only, after trimming.
        return s != null && s.trim().matches("-?\\d+");
    }

    private static int number(Object value) {
        return value instanceof Integer ? ((Integer) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
    }

    private static Integer truth(boolean b) {
        return Integer.valueOf(b ? 1 : 0);
    }

    /** Non-zero numbers and the text "true" are true. */
    static boolean isTrue(Object value) {
        // Null becomes the text "null" and so counts as false.
        return value instanceof Integer ? ((Integer) value).intValue() != 0 : "true".equalsIgnoreCase(String.valueOf(value).trim());
    }
}
