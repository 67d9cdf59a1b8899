/*
 * Gives today's date as a PersianDate. today reads the device calendar and turns Calendar's
 * 0-based month into 1-12, and fromGregorian does the arithmetic by day counts.
 */
package sama.framework.date;

import java.util.Calendar;

/**
 * Makes Persian dates from the device's (Gregorian) calendar.
 */
public final class DateFactory {

    private static final int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    public static PersianDate today() {
        Calendar now = Calendar.getInstance();
        return fromGregorian(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Counts days from a fixed epoch and splits them into 33-year cycles, 4-year groups and years;
     * the first six Persian months have 31 days, the next five 30, and Esfand 29 or 30.
     */
    static PersianDate fromGregorian(int gy, int gm, int gd) {
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + gd + daysBeforeMonth[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        // The first year of each 4-year group has 366 days: a count of 366 adds one year and
        // leaves day 0, and 731 adds two years and leaves day 0.
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // Day counts 0 to 185 fill six 31-day months: 185 gives month 6 day 31, and 186 goes below
        // as month 7 day 1.
        if (days < 186) {
            return new PersianDate(jy, 1 + days / 31, 1 + days % 31);
        }
        return new PersianDate(jy, 7 + (days - 186) / 30, 1 + (days - 186) % 30);
    }
}
