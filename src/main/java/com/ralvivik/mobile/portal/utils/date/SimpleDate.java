package com.ralvivik.mobile.portal.utils.date;

/**
 * A day of some calendar (Persian, lunar Hijri or Gregorian): year, month 1..12 and day, written
 * "yyyy/mm/dd".
 */
public class SimpleDate {
    public int year;
    public int month;
    public int day;

    public SimpleDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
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
        return year + "/" + (month < 10 ? "0" : "") + month + "/" + (day < 10 ? "0" : "") + day;
    }
}
