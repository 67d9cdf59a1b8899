/*
 * Checks the Persian calendar page and the media pages. The color helper reads a day label's text
 * color from the calendar grid's adapter. The calendar test checks today's mark, checks that a
 * recycled cell loses that mark, then steps back to the first month of 1403 to check weekday
 * placement and holiday coloring. The media test opens the local video, the online video and the
 * sound player, and checks their play states.
 */
package com.ralvivik.mobile.portal.pages;

import static com.ralvivik.mobile.portal.books.BooksTest.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.pages.Calendar.CalendarPage2;

import host.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import sama.framework.date.*;

/** The calendar (this month, today, holidays), video and sound. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * Scans the grid's adapter from position 0 for the first item equal to day and inflates a
     * fresh cell for it. There is no upper bound on i, so the day must be in the grid.
     */
    static int color(CalendarPage2 page, String day) {
        ListAdapter days = ((GridView) page.findViewById(IdRes.calendar_grid)).getAdapter();
        for (int i = 0; ; i++)
            if (day.equals(days.getItem(i)))
                return ((TextView) days.getView(i, null, null).findViewById(IdRes.dayLabel)).getCurrentTextColor();
    }

    @Test
    public void calendarShowsTodayAndHolidays() throws Exception {
        StartProgram.run(500);
        CalendarPage2 page = open(CalendarPage2.class, null);
        PersianDate today = DateFactory.today();
        // Today's label is drawn in opaque black (0xFF000000).
        assertEquals(0xFF000000, color(page, "" + today.day));
        // Today's cell reused for an unmarked cell loses today's mark.
        ListAdapter days = ((GridView) page.findViewById(IdRes.calendar_grid)).getAdapter();
        // at becomes today's position. plain becomes the first position whose freshly built cell
        // has no background, which is an unmarked day.
        int at = 0, plain = 0;
        while (!days.getItem(at).equals("" + today.day)) at++;
        while (days.getView(plain, null, null).getBackground() != null) plain++;
        // Today's view is passed back as convertView for the unmarked position. The adapter must
        // clear the background it had, or stale marks would appear while scrolling.
        assertNull(days.getView(plain, days.getView(at, null, null), null).getBackground());
        // This is the number of months back to the first month of 1403. For example, with today in
        // month 3 of 1404 it is (1404 - 1403) * 12 + 3 - 1 = 14 clicks on the previous button.
        for (int i = (today.year - 1403) * 12 + today.month - 1; i > 0; i--)
            page.findViewById(IdRes.calendar_prev).performClick();
        // 1 Farvardin 1403, a Wednesday, is in column 2 (Friday first); 12th a holiday, 10th a Friday.
        assertEquals("1", ((GridView) page.findViewById(IdRes.calendar_grid)).getAdapter().getItem(2));
        // Holidays and Fridays share the 0xFFE7690E label color, and an ordinary weekday must not
        // get it.
        assertEquals(0xFFE7690E, color(page, "12"));
        assertEquals(0xFFE7690E, color(page, "10"));
        assertNotEquals(0xFFE7690E, color(page, "5"));
    }

    @Test
    public void videoAndSoundPlay() {
        // A local path starts playing as soon as the page is built.
        Activity page = open(VideoPage.class, new Intent().putExtra("path", "/a.mp4"));
        assertEquals(ShadowVideoView.START, shadowOf((VideoView) page.findViewById(IdRes.video_view)).getCurrentVideoState());
        VideoOnlineView online = open(VideoOnlineView.class, new Intent().putExtra("url", "http://127.0.0.1/a"));
        // The online view only starts once its prepared listener runs, so the test calls
        // onPrepared by hand before checking the state.
        ShadowVideoView stream = shadowOf((VideoView) online.findViewById(IdRes.online_video_view));
        stream.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, stream.getCurrentVideoState());
        // The shadow media player only prepares data sources it knows, so the clip is registered
        // with a duration of 5000 ms. The first click plays it and the second one pauses it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/a.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        SoundPlayer sound = open(SoundPlayer.class, new Intent().putExtra("url", "/a.mp3"));
        sound.handleClick();
        assertTrue(sound.isPlaying());
        sound.handleClick();
        assertFalse(sound.isPlaying());
    }
}
