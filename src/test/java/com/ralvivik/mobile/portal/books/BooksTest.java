/*
 * Exercises the two book readers under Robolectric through shared static helpers, which
 * PortalPagesTest also imports. tap starts a page from a list row or a menu item and opens
 * whatever activity that started. search submits a query and waits out the progress dialog before
 * reading any message dialog. Each test starts the program once, then builds every further page
 * from the intent the previous one started.
 */
package com.ralvivik.mobile.portal.books;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.*;

import com.ralvivik.mobile.portal.IdRes;

import host.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Hafez: index, a ghazal, search and its rules; Nahj: index, text, searches. */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {
    /** Taps a row (list 0: menu item row) and opens the activity started. */
    public static <T extends Activity> T tap(Activity from, int list, int row) throws Exception {
        // A nonzero list is a ListView id, and row is clicked by position. A list of 0 means row
        // is a menu item id, which NahjBook handles in its context menu and other pages in their
        // options menu.
        if (list != 0) ((ListView) from.findViewById(list)).performItemClick(null, row, row);
        else if (from instanceof NahjBook) from.onContextItemSelected(new RoboMenuItem(row));
        else from.onOptionsItemSelected(new RoboMenuItem(row).setTitle(""));
        // The tap must start an activity. Its class is loaded by name from the intent, so any page
        // type opens without the caller naming it.
        Intent next = shadowOf(from).getNextStartedActivity();
        return (T) open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    public static <T extends Activity> T open(Class<T> page, Intent start) {
        return Robolectric.buildActivity(page, start).setup().get();
    }

    /** Searches (null: no query); gives the message of the dialog left showing, or "". */
    public static String search(Activity s, String query) throws Exception {
        if (query != null) {
            ((EditText) s.findViewById(IdRes.search_input)).setText(query);
            s.findViewById(IdRes.search_button).performClick();
        }
        Dialog d;
        // Polls every 20 ms, up to 200 rounds (about 4 s), while the newest dialog is a showing
        // ProgressDialog. It idles the main looper each round so results posted by the search run.
        for (int i = 0; i < 200 && (d = ShadowDialog.getLatestDialog()) instanceof ProgressDialog && d.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        d = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so only a showing dialog counts. Dismissing it
        // here keeps the next search from reading this message again.
        String m = d != null && d.isShowing() ? shadowOf((AlertDialog) d).getMessage().toString() : "";
        if (d != null) d.dismiss();
        return m;
    }

    public static int rows(Activity a, int list) {
        return ((ListView) a.findViewById(list)).getAdapter().getCount();
    }

    static Object verse(Activity a, int row) {
        return ((ListView) a.findViewById(IdRes.ghazal_list)).getAdapter().getItem(row);
    }

    @Test
    public void hafezIndexGhazalAndSearch() throws Exception {
        StartProgram.run(500);
        HafezBook book = open(HafezBook.class, null);
        assertEquals(495, rows(book, IdRes.hafez_list));
        Activity ghazal = tap(book, IdRes.hafez_list, 1);
        assertEquals("صلاح کار کجا و من خراب کجا", verse(ghazal, 0));
        assertNotNull(verse(ghazal, rows(ghazal, IdRes.ghazal_list) - 1)); // 6 verses, no empty row after them
        // Menu item 1 opens the searcher. An empty answer means no message dialog appeared, only
        // results.
        HafezSearcher s = tap(book, 0, 1);
        assertEquals("", search(s, "ایها الساقی"));
        ListView hit = (ListView) tap(s, IdRes.search_results, 0).findViewById(IdRes.ghazal_list);
        // The first verse of the opened hit is drawn in the highlight colour 0xFFFF8325.
        assertEquals(0xFFFF8325, ((TextView) hit.getAdapter().getView(0, null, hit)).getCurrentTextColor());
        // A one-letter query gets a message dialog instead of a list.
        assertTrue(search(s, "ا").startsWith("عنوان"));
        assertEquals(NahjIndexPage.NOT_FOUND, search(s, "ززز"));
        // Cancel stops the search; the next search runs again.
        s.onClick((DialogInterface) s.progressDialog, 0);
        s.search("کجا");
        assertEquals(0, s.results.size());
        search(s, "کجا");
        // Run through the helper, the same query now lists 8 rows.
        assertEquals(8, rows(s, IdRes.search_results));
        // A number with no file reads as an empty ghazal.
        assertEquals(". . .   . . .   . . .", verse(open(HafezGhazalContent.class,
                new Intent().putExtra("position", 400)), 0));
    }

    @Test
    public void nahjIndexTextAndSearches() throws Exception {
        StartProgram.run(500);
        NahjBook book = open(NahjBook.class, null);
        NahjIndexPage sayings = tap(book, IdRes.nahj_list, 2);
        assertEquals(3, rows(sayings, IdRes.nahj_list));
        assertTrue(((TextView) tap(sayings, IdRes.nahj_list, 1).findViewById(IdRes.content_text)).getText().length() > 20);
        // Context item 1 searches the text; item 2, further down, searches the translation.
        NahjContentSearcher text = tap(book, 0, 1);
        assertEquals("", search(text, "العلم"));
        Spanned hit = (Spanned) ((TextView) tap(text, IdRes.search_results, 0).findViewById(IdRes.content_text)).getText();
        // The first highlight span within the first nine characters starts at 0, so the opened hit
        // begins with the match.
        assertEquals(0, hit.getSpanStart(hit.getSpans(0, 9, ForegroundColorSpan.class)[0]));
        NahjContentSearcher translation = tap(book, 0, 2);
        search(translation, "مردم");
        assertEquals(2, rows(translation, IdRes.search_results));
    }
}
