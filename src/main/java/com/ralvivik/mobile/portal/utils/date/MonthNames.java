/*
 * Three twelve-entry public static tables that are read directly by index, with no methods;
 * DateFormatter takes its month text from persian.
 */
package com.ralvivik.mobile.portal.utils.date;

/**
 * Month names, index month - 1: Persian (solar hijri), alternate (lunar Hijri) and Gregorian.
 */
public final class MonthNames {
    public static final String[] persian = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /**
     * Uses the same twelve-slot layout, so one month number indexes any of the three tables.
     */
    public static final String[] alternate = {"محرم", "صفر", "ربیع الاول", "ربیع الثانی", "جمادی الاول",
            "جمادی الثانی", "رجب", "شعبان", "رمضان", "شوال", "ذیقعده", "ذیحجه"};
    public static final String[] gregorian = {"ژانویه", "فوریه", "مارس", "آوریل", "مه", "ژوئن", "ژوئیه",
            "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر"};
}
