/*
 * Chains three static steps in convert: Persian to Gregorian, Gregorian to a Julian day number,
 * and Julian day to tabular Hijri; all of them use integer arithmetic only.
 */
package com.ralvivik.mobile.portal.utils.date;

/**
 * Converts a Persian (solar hijri) date to the lunar Hijri date of the same day (tabular
 * calendar), through the Gregorian date and its Julian day number.
 */
public final class DateConverter {
    private static final int[] gregorianMonthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    public static SimpleDate convert(SimpleDate persian) {
        // Example: Persian 1378/10/11 gives Gregorian 2000/1/1, then Julian day 2451545, then
        // Hijri 1420/9/24.
        return toHijri(julianDay(toGregorian(persian)));
    }

    /**
     * Inverse of sama.framework.date.DateFactory's Gregorian to Persian conversion.
     */
    public static SimpleDate toGregorian(SimpleDate persian) {
        int jy = persian.year + 1595;
        int jm = persian.month;
        int days = -355668 + 365 * jy + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + persian.day
                + (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
        // 146097 = 400 × 365 + 97, 36524 = 100 × 365 + 24 and 1461 = 4 × 365 + 1 are the day
        // counts of Gregorian 400-, 100- and 4-year spans; each step takes whole spans off days
        // and adds their years to gy.
        int gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            days--;
            gy += 100 * (days / 36524);
            days %= 36524;
            if (days >= 365)
                days++;
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // days is now zero-based within gy; the loop subtracts month lengths, with February at 29
        // in leap years, until gd fits. For 1378/10/11, days ends at 0, giving 2000/1/1.
        int gd = days + 1;
        int gm = 0;
        while (gm < 12) {
            int length = gregorianMonthDays[gm];
            if (gm == 1 && ((gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0))
                length = 29;
            if (gd <= length)
                break;
            gd -= length;
            gm++;
        }
        return new SimpleDate(gy, gm + 1, gd);
    }

    public static int julianDay(SimpleDate gregorian) {
        int a = (14 - gregorian.month) / 12;
        int y = gregorian.year + 4800 - a;
        int m = gregorian.month + 12 * a - 3;
        return gregorian.day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    /**
     * Tabular lunar Hijri calendar (30-year cycle of 11 leap years, civil epoch).
     */
    static SimpleDate toHijri(int julianDay) {
        int l = julianDay - 1948440 + 10632;
        int n = (l - 1) / 10631;
        l = l - 10631 * n + 354;
        int j = ((10985 - l) / 5316) * ((50 * l) / 17719) + (l / 5670) * ((43 * l) / 15238);
        l = l - ((30 - j) / 15) * ((17719 * j) / 50) - (j / 16) * ((15238 * j) / 43) + 29;
        int m = (24 * l) / 709;
        int d = l - (709 * m) / 24;
        return new SimpleDate(30 * n + j - 30, m, d);
    }
}
