/*
 * Copies the year, month and day of DateFactory's today into a new SimpleDate on every call, so
 * each caller gets an object of its own.
 */
package com.ralvivik.mobile.portal.utils.date;

import sama.framework.date.DateFactory;
import sama.framework.date.PersianDate;

/**
 * Today's Persian (solar hijri) date, from the device clock.
 */
public final class CurrentDate {
    public static SimpleDate get() {
        PersianDate today = DateFactory.today();
        return new SimpleDate(today.year, today.month, today.day);
    }
}
