/*
 * Data holder for one calendar item: a title and a SimpleDate tied to a CalendarPage2. The
 * constructor leaves subtitle null until a caller sets it.
 */
package com.ralvivik.mobile.portal.pages.Calendar;

import com.ralvivik.mobile.portal.utils.date.SimpleDate;

public final class CalendarEntry {
	final CalendarPage2 page;
	public String title;
	public String subtitle;
	public SimpleDate date;
	public CalendarEntry(CalendarPage2 page, String title, SimpleDate date){
		super();
		this.page = page;
		this.title = title;
		this.date = date;
	}
}
