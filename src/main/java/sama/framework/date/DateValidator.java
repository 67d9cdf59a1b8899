/*
 * Accepts text only if PersianDate parses it and its parts fall in range; any RuntimeException
 * from parsing, including one from null text, counts as invalid.
 */
package sama.framework.date;

/**
 * Checks a Persian date written "yyyy/mm/dd", as the form's date fields hold it.
 */
public final class DateValidator {

    /**
     * The same rule as the date picker: the first six months have 31 days, the others 30; the
     * year must be positive. Text that does not parse (also "") is not valid.
     */
    public static boolean isValid(String text) {
        PersianDate date;
        try {
            date = new PersianDate(text);
        } catch (RuntimeException e) {
            return false;
        }
        // For example, month 6 day 31 passes and month 7 day 31 fails.
        return date.year > 0 && date.month > 0 && date.month <= 12 && date.day > 0
                && date.day <= (date.month <= 6 ? 31 : 30);
    }
}
