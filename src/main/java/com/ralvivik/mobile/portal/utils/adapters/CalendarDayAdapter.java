/*
 * Renders one month's day cells for a calendar grid from dayValues, where an empty string marks a
 * blank cell. A cell turns orange when holidays lists its number or when it sits in the first of
 * every seven positions. It gets an occasion background when a CalendarPage2 entry falls on that
 * day in the displayed date's year and month, and a today background with black text when year,
 * month and day match today. Blank cells are disabled.
 */
package com.ralvivik.mobile.portal.utils.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvivik.mobile.portal.DrawableRes;
import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.ui.fonts.AppFonts;
import com.ralvivik.mobile.portal.pages.Calendar.CalendarEntry;
import com.ralvivik.mobile.portal.pages.Calendar.CalendarPage2;

import java.util.LinkedList;

import sama.framework.date.DateFactory;
import sama.framework.date.PersianDate;

public final class CalendarDayAdapter extends ArrayAdapter {
    private final Activity activity;
    private final String[] dayValues;
    /**
     * Day numbers held as strings and compared with each cell's text after parsing both.
     */
    private String[] holidays;
    private final int month;
    private final int year;
    /**
     * Read once at construction, so the today mark does not move if the adapter outlives the day.
     */
    private PersianDate today;
    /**
     * CalendarPage2's displayed date. Its year and month are compared with the occasions, and its
     * day field is overwritten with each cell's number in getView.
     */
    private PersianDate selectedDay;
    /**
     * Dates of the CalendarPage2 entries as they were at construction; entries added later are not
     * seen.
     */
    private LinkedList occasionDates = new LinkedList();

    public CalendarDayAdapter(final Activity activity,
                              final String[] dayValues, String[] holidays, int year, int month) {
        super(activity, LayoutRes.labelItem, dayValues);
        this.activity = activity;
        this.dayValues = dayValues;
        this.holidays = holidays;
        this.year = year;
        this.month = month;
        today = DateFactory.today();
        for (int i = 0; i < CalendarPage2.entries.size(); i++) {
            occasionDates.add(((CalendarEntry) CalendarPage2.entries.get(i)).date);
        }
        selectedDay = CalendarPage2.getDisplayedDate();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(final int index, View view, final ViewGroup parent) {

        ViewHolder viewHolder;
        // reuse views
        if (view == null) {
            view = activity
                    .getLayoutInflater()
                    .inflate(LayoutRes.calendarDay, null, true);

            viewHolder = new ViewHolder();
            viewHolder.label = (TextView) view
                    .findViewById(IdRes.dayLabel);

            // configure view holder
            view.setTag(viewHolder);
        } else {
            // A recycled view already holds its ViewHolder, so the label lookup is skipped.
            viewHolder = (ViewHolder) view.getTag();
        }

        final String text = this.dayValues[index];
        viewHolder.label.setTypeface(AppFonts.getKoodakFont(activity));
        viewHolder.label.setText(text);
        viewHolder.label.setTextColor(AppConfig.getInstance().pageInfo.textColor);
        // Clears any background left on a recycled view before the checks below set one.
        viewHolder.label.setBackgroundResource(0);
        boolean holiday = false;
        // Example: with holidays {"13"}, a cell with text "13" becomes a holiday. Blank cells skip
        // the parse.
        for (int i = 0; i < this.holidays.length; i++) {
            if (text != "" && Integer.parseInt(this.holidays[i]) == Integer.parseInt(text)) {
                holiday = true;
                break;
            }
        }
        // The first position of each seven is coloured like a holiday unless its entry is that one
        // fixed string.
        if (holiday || (index % 7 == 0 && dayValues[index] != "ج")) {
            viewHolder.label.setTextColor(Color.parseColor("#E7690E"));
        }

        if (dayValues[index] != "" && occasionDates.size() != 0) {
            selectedDay.day = Integer.parseInt(dayValues[index]);

            boolean hasOccasion;
            hasOccasion = false;
            for (int i = 0; i < occasionDates.size(); i++) {
                if (((PersianDate) occasionDates.get(i)).year == selectedDay.year && ((PersianDate) occasionDates.get(i)).month == selectedDay.month && ((PersianDate) occasionDates.get(i)).day == selectedDay.day) {
                    hasOccasion = true;
                    break;
                }
            }
            if (hasOccasion)
                viewHolder.label.setBackgroundResource(DrawableRes.selectedDay);

        }

        // Runs last, so the today background and black text override the holiday colour and the
        // occasion mark.
        if (dayValues[index] != "" && today.year == this.year && today.month == this.month && today.day == Integer.parseInt(dayValues[index])) {
            viewHolder.label.setBackgroundResource(DrawableRes.today);
            viewHolder.label.setTextColor(Color.BLACK);
        }


        viewHolder.label.setTextSize((float) 20.0);


        return view;
    }

    @Override
    public boolean isEnabled(final int position) {
        // Blank cells cannot be clicked. Because areAllItemsEnabled returns false, the list asks
        // this method for each row.
        return dayValues[position] != "";
    }
}
