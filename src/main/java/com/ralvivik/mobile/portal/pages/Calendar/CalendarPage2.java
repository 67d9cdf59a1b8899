/*
 * Persian-calendar month screen built from DateConverter arithmetic and two fixed occasion tables.
 * show finds the weekday of day 1 and the month's length. It then checks each day against SOLAR by
 * its Persian month and day, and against LUNAR by the day's converted date. Finally it fills the
 * static entries and displayedDate, and the grid's dayValues. onClick steps from displayedDate and
 * onItemClick reads entries and dayValues, so both need show to have run first, which onCreate
 * does with today's month.
 */
package com.ralvivik.mobile.portal.pages.Calendar;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.utils.adapters.CalendarDayAdapter;
import com.ralvivik.mobile.portal.utils.date.DateConverter;
import com.ralvivik.mobile.portal.utils.date.MonthNames;
import com.ralvivik.mobile.portal.utils.date.SimpleDate;

import java.util.ArrayList;
import java.util.List;

import sama.framework.app.Portlet;
import sama.framework.date.DateFactory;
import sama.framework.date.PersianDate;

/**
 * A month of the Persian calendar, computed: its days in a 7-column grid with Friday at the left,
 * today, holidays and days with occasions marked (CalendarDayAdapter). Opens on this month; the
 * buttons go a month back or on, and a day lists its occasions.
 */
public class CalendarPage2 extends Portlet implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * The occasions (CalendarEntry) of the month shown.
     */
    public static List entries = new ArrayList();
    /**
     * Static, so it is shared by every instance and outlives the activity; show replaces it.
     */
    private static PersianDate displayedDate;
    /**
     * Occasions by Persian month and day, then by lunar Hijri month and day: month, day, "1" for
     * a holiday, title.
     */
    private static final String[][] SOLAR = {{"1", "1", "1", "عید نوروز"}, {"1", "2", "1", "عید نوروز"},
            {"1", "3", "1", "عید نوروز"}, {"1", "4", "1", "عید نوروز"}, {"1", "12", "1", "روز جمهوری اسلامی"},
            {"1", "13", "1", "روز طبیعت"}, {"3", "14", "1", "رحلت امام خمینی"}, {"3", "15", "1", "قیام ۱۵ خرداد"},
            {"9", "30", "0", "شب یلدا"}, {"11", "22", "1", "پیروزی انقلاب اسلامی"},
            {"12", "29", "1", "ملی شدن صنعت نفت"}};
    private static final String[][] LUNAR = {{"1", "9", "1", "تاسوعا"}, {"1", "10", "1", "عاشورا"},
            {"2", "20", "1", "اربعین"}, {"2", "28", "1", "رحلت پیامبر و شهادت امام حسن"},
            {"3", "8", "1", "شهادت امام حسن عسکری"}, {"3", "17", "1", "ولادت پیامبر"},
            {"6", "3", "1", "شهادت حضرت فاطمه"}, {"7", "13", "1", "ولادت امام علی"}, {"7", "27", "1", "مبعث"},
            {"8", "15", "1", "ولادت امام زمان"}, {"9", "21", "1", "شهادت امام علی"}, {"10", "1", "1", "عید فطر"},
            {"10", "2", "1", "عید فطر"}, {"10", "25", "1", "شهادت امام صادق"}, {"12", "10", "1", "عید قربان"},
            {"12", "18", "1", "عید غدیر"}};
    /**
     * One cell per grid position, holding a day number or an empty string, in the order the grid
     * shows them; onItemClick maps a position back to its day.
     */
    private String[] dayValues;

    /**
     * The month shown (day 1); CalendarDayAdapter sets its day while drawing.
     */
    public static PersianDate getDisplayedDate() {
        return displayedDate;
    }

    /**
     * 0 for Saturday .. 6 for Friday (DateFormatter's count).
     */
    static int weekday(int year, int month, int day) {
        // The day is converted to Gregorian and the remainder of its Julian day number plus 2,
        // divided by 7, is taken, which gives the Saturday-first count.
        return (DateConverter.julianDay(DateConverter.toGregorian(new SimpleDate(year, month, day))) + 2) % 7;
    }

    /**
     * Months 1 to 6 have 31 days and months 7 to 11 have 30. The length of month 12 is counted as
     * the days from the 1st of month 12 to the 1st of month 1 of the next year, so leap years need
     * no separate rule here.
     */
    static int monthLength(int year, int month) {
        if (month < 12)
            return month <= 6 ? 31 : 30;
        return DateConverter.julianDay(DateConverter.toGregorian(new SimpleDate(year + 1, 1, 1)))
                - DateConverter.julianDay(DateConverter.toGregorian(new SimpleDate(year, 12, 1)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.calendar_page);
        ((GridView) findViewById(IdRes.calendar_grid)).setOnItemClickListener(this);
        findViewById(IdRes.calendar_prev).setOnClickListener(this);
        findViewById(IdRes.calendar_next).setOnClickListener(this);
        PersianDate today = DateFactory.today();
        show(today.year, today.month);
    }

    /**
     * Computes the month's days, occasions and holidays and shows them.
     */
    final void show(int year, int month) {
        // Day 1 of the shown month; entries below is a new list on each call, so the previous
        // month's occasions are dropped.
        displayedDate = new PersianDate(year, month, 1);
        int first = weekday(year, month, 1);
        int length = monthLength(year, month);
        entries = new ArrayList();
        // Holiday day numbers as strings, each stored once; a day that matches two holiday rows,
        // in one table or both, is added one time.
        List holidays = new ArrayList();
        for (int d = 1; d <= length; d++) {
            SimpleDate date = new SimpleDate(year, month, d);
            // The day's converted date supplies the month and day that LUNAR is keyed on.
            SimpleDate lunar = DateConverter.convert(date);
            String[][][] tables = {SOLAR, LUNAR};
            // keys[t] is the month and day pair matched against tables[t]: the Persian date for
            // SOLAR and the converted date for LUNAR. Every row of both tables is checked, so one
            // day can gather several entries.
            int[][] keys = {{month, d}, {lunar.month, lunar.day}};
            for (int t = 0; t < 2; t++)
                for (int i = 0; i < tables[t].length; i++)
                    if (Integer.parseInt(tables[t][i][0]) == keys[t][0] && Integer.parseInt(tables[t][i][1]) == keys[t][1]) {
                        entries.add(new CalendarEntry(this, tables[t][i][3], date));
                        // Only rows whose third field is "1" mark a holiday; the other rows still
                        // add an entry.
                        if ("1".equals(tables[t][i][2]) && !holidays.contains(String.valueOf(d)))
                            holidays.add(String.valueOf(d));
                    }
        }
        // Row-major from the left: column c is weekday 6 - c, so each week runs right to left.
        dayValues = new String[(first + length + 6) / 7 * 7];
        for (int i = 0; i < dayValues.length; i++) {
            // Trace with first = 3: cell 3 (weekday 3) gives 0 + 3 - 3 + 1 = 1. Cell 0 (the Friday
            // column) gives 4. Cell 6 (Saturday) gives -2 and stays empty. Cell 13 starts the next
            // week on Saturday with day 5.
            int d = i / 7 * 7 + (6 - i % 7) - first + 1;
            dayValues[i] = d >= 1 && d <= length ? String.valueOf(d) : "";
        }
        ((TextView) findViewById(IdRes.calendar_title)).setText(MonthNames.persian[month - 1] + " " + year);
        ((GridView) findViewById(IdRes.calendar_grid)).setAdapter(new CalendarDayAdapter(this, dayValues,
                (String[]) holidays.toArray(new String[0]), year, month));
    }

    @Override
    public void onClick(View v) {
        // The next button adds a month and the other button subtracts one; the year changes when
        // that leaves the range 1 to 12. For example, month 12 with next gives 13, so the year
        // goes up by 1 and the month is (13 + 11) % 12 + 1 = 1. Month 1 going back gives 0, so the
        // year goes down by 1 and the month is (0 + 11) % 12 + 1 = 12.
        int month = displayedDate.month + (v.getId() == IdRes.calendar_next ? 1 : -1);
        int year = displayedDate.year + (month > 12 ? 1 : month < 1 ? -1 : 0);
        show(year, (month + 11) % 12 + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // entries only holds the shown month, so matching on the day number alone is enough.
        int day = Integer.parseInt(dayValues[position]);
        StringBuffer titles = new StringBuffer();
        for (int i = 0; i < entries.size(); i++) {
            CalendarEntry entry = (CalendarEntry) entries.get(i);
            if (entry.date.day == day)
                titles.append(titles.length() > 0 ? "\n" : "").append(entry.title);
        }
        // The dialog lists the day's occasion titles one per line, or a fixed text when there are
        // none.
        new AlertDialog.Builder(this).setTitle(day + " " + MonthNames.persian[displayedDate.month - 1])
                .setMessage(titles.length() > 0 ? titles.toString() : "مناسبتی ندارد")
                .setPositiveButton("تایید", new CalendarDialogDismissListener(this)).show();
    }
}
