/*
 * Keeps a DateControl's field in a fixed mask after every edit. It strips slashes and spaces from
 * the text and lays the first eight remaining characters into a ten-character template of four,
 * two and two slots separated by slashes. It then writes the result back and restores the caret.
 */
package sama.framework.controls.transparent;

import android.text.Editable;
import android.text.TextWatcher;

import sama.framework.util.text.TextReplacer;

final class DateTextWatcher
        implements TextWatcher {
    final DateControl owner;

    DateTextWatcher(final DateControl _owner) {
        owner = _owner;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        final String text = owner.editText.getText().toString();
        int selection = owner.editText.getSelectionStart();
        final String input =
                TextReplacer.removeChar(TextReplacer.removeChar(text, '/'), ' ');
        // Slashes sit at indexes 4 and 7. For example, input "14020315" becomes "1402/03/15",
        // "14020" becomes "1402/0 /  ", and characters beyond the eighth are dropped.
        final StringBuffer res = new StringBuffer("    /  /  ");
        final int len = input.length();
        if (len > 0) {
            res.setCharAt(0, input.charAt(0));
        }
        if (len > 1) {
            res.setCharAt(1, input.charAt(1));
        }
        if (len > 2) {
            res.setCharAt(2, input.charAt(2));
        }
        if (len > 3) {
            res.setCharAt(3, input.charAt(3));
        }
        if (len > 4) {
            // A caret at index 5 is moved to 6, so it lands after the digit placed just behind the
            // first slash rather than before it; the same applies at index 8 below.
            if (selection == 5) {
                ++selection;
            }
            res.setCharAt(5, input.charAt(4));
        }
        if (len > 5) {
            res.setCharAt(6, input.charAt(5));
        }
        if (len > 6) {
            if (selection == 8) {
                ++selection;
            }
            res.setCharAt(8, input.charAt(6));
        }
        if (len > 7) {
            res.setCharAt(9, input.charAt(7));
        }
        // The watcher is detached while setText runs; otherwise the replacement would fire
        // afterTextChanged again and recurse.
        owner.editText.removeTextChangedListener(this);
        owner.editText.setText(res.toString());
        // The caret is capped at 10, the template length, because setSelection past the end of the
        // text throws.
        selection = selection > 10 ? 10 : selection;
        owner.editText.setSelection(selection);
        owner.editText.addTextChangedListener(this);
    }

    @Override
    public final void beforeTextChanged(final CharSequence _s, final int _start, final int _count,
                                        final int _after) {
    }

    @Override
    public final void onTextChanged(final CharSequence _s, final int _start, final int _before, final int _count) {
    }
}
