/*
 * Mutable year, month and day with text round-tripping: the string constructor splits at the first
 * two slashes and trims each part, and toString pads month and day to two digits.
 */
package sama.framework.date;

/**
 * A date of the Persian (solar hijri) calendar, written "yyyy/mm/dd".
 */
public class PersianDate {
    public int year;
    public int month;
    public int day;

    /**
     * An empty date: all parts 0.
     */
    public PersianDate() {
    }

    public PersianDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Parses "yyyy/mm/dd"; empty text gives the empty date, malformed text throws.
     */
    public PersianDate(String text) {
        if (text.length() > 0) {
            int first = text.indexOf('/');
            // With no slash, first is -1 and substring(0, -1) throws; with one slash, second is -1
            // and the month substring throws.
            int second = text.indexOf('/', first + 1);
            year = Integer.parseInt(text.substring(0, first).trim());
            month = Integer.parseInt(text.substring(first + 1, second).trim());
            day = Integer.parseInt(text.substring(second + 1).trim());
        }
    }

    /**
     * "yyyy/mm/dd" with two-digit month and day, as the date mask shows it; the empty date gives "".
     */
    public String toString() {
        // Year 0 marks the empty date, so a parsed year of 0 also prints as an empty string; year
        // 12, month 3, day 9 prints as 12/03/09.
        if (year == 0) {
            return "";
        }
        return year + "/" + (month < 10 ? "0" : "") + month + "/" + (day < 10 ? "0" : "") + day;
    }
}
