/*
 * Supplies today's date from DateFactory and the current local time as text.
 */
package sama.framework.time;

import java.util.Calendar;

import sama.framework.date.DateFactory;
import sama.framework.date.PersianDate;

/**
 * Today's Persian date and the time of day the status bar shows.
 */
public final class DateTimeUtils {
    public static PersianDate getDate() {
        return DateFactory.today();
    }

    /** The time as HH:mm. */
    public static String getTime() {
        Calendar now = Calendar.getInstance();
        // Uses the 24-hour clock, with hours and minutes each zero-padded to two digits and
        // formatted in the default locale.
        return String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }
}
