/*
 * Parses hh:mm by splitting at the first colon and trimming both parts; empty text leaves both
 * fields at 0.
 */
package sama.framework.date;

/**
 * A time of day written "hh:mm".
 */
public class PersianTime {
    public int hour;
    public int minute;

    /**
     * Parses "hh:mm"; empty text gives 00:00, malformed text throws.
     */
    public PersianTime(String text) {
        if (text.length() > 0) {
            // With no colon, colon is -1 and substring(0, -1) throws.
            int colon = text.indexOf(':');
            hour = Integer.parseInt(text.substring(0, colon).trim());
            minute = Integer.parseInt(text.substring(colon + 1).trim());
        }
    }
}
