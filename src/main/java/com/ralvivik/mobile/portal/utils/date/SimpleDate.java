/*
 * Adds string getters and a formatted toString on top of PersianDate's year, month and day fields,
 * which the constructor passes straight to the superclass.
 */
package com.ralvivik.mobile.portal.utils.date;

import sama.framework.date.PersianDate;

/**
 * A day of some calendar (Persian, lunar Hijri or Gregorian): year, month 1..12 and day, written
 * "yyyy/mm/dd". It is a PersianDate, so the calendar's entries compare with the days it shows.
 */
public class SimpleDate extends PersianDate {
    public SimpleDate(int year, int month, int day) {
        super(year, month, day);
    }

    public int getDay() {
        return day;
    }

    public String getMonth() {
        return String.valueOf(month);
    }

    public String getYear() {
        return String.valueOf(year);
    }

    public String toString() {
        // Month and day are padded to two digits, so 2000, 1, 1 prints as 2000/01/01; getMonth
        // does not pad.
        return year + "/" + (month < 10 ? "0" : "") + month + "/" + (day < 10 ? "0" : "") + day;
    }
}
