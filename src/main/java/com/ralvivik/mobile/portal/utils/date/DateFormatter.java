/*
 * Holds one shared instance and a weekday name table; format finds the weekday by converting the
 * Persian date to Gregorian and then to a Julian day.
 */
package com.ralvivik.mobile.portal.utils.date;

/**
 * Splits a Persian date into the texts the cycle menu shows: day, weekday name, month name and
 * year.
 */
public final class DateFormatter {
    private static final String[] dayNames = {"شنبه", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه",
            "پنجشنبه", "جمعه"};
    private static DateFormatter instance;

    /**
     * The texts of one date.
     */
    public static final class FormattedDate {
        public String day;
        public String dayName;
        public String month;
        public String year;
    }

    public static DateFormatter getInstance() {
        if (instance == null)
            instance = new DateFormatter();
        return instance;
    }

    public FormattedDate format(SimpleDate persian) {
        FormattedDate result = new FormattedDate();
        result.day = String.valueOf(persian.day);
        // Julian day 0 mod 7 is a Monday, so +2 counts from Saturday, the first day of the week.
        result.dayName = dayNames[(DateConverter.julianDay(DateConverter.toGregorian(persian)) + 2) % 7];
        // A month outside 1..12 throws ArrayIndexOutOfBoundsException here.
        result.month = MonthNames.persian[persian.month - 1];
        result.year = String.valueOf(persian.year);
        return result;
    }
}
