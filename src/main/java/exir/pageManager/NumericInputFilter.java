/*
 * Checks each edit of a number field against the whole text it would produce, not just the typed
 * characters, so pastes and inserts in the middle obey the same rules.
 */
package exir.pageManager;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter of a number field: digits only, up to a maximum value; a leading zero only when
 * allowLeadingZero is set (the form's supportZeroFirst).
 */
class NumericInputFilter implements InputFilter {
    private final long maxValue;
    public boolean allowLeadingZero;

    NumericInputFilter(long maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would be after the edit: dest "12" with source "5" at dstart = dend = 1
        // gives "152".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.length() == 0) {
            // Emptying the field is always allowed.
            return null;
        }
        // A leading zero is refused unless allowed, as NumberTextWatcher does for the transparent form.
        if (!allowLeadingZero && result.startsWith("0")) {
            // This also refuses a lone "0".
            return "";
        }
        for (int i = 0; i < result.length(); i++) {
            if (!Character.isDigit(result.charAt(i))) {
                return "";
            }
        }
        try {
            // Returning null keeps the edit; "" drops it.
            return Long.parseLong(result) <= maxValue ? null : "";
        } catch (NumberFormatException e) {
            // Digit runs too long for a long, such as twenty digits, end here and the edit is
            // dropped.
            return "";
        }
    }
}
