/*
 * Opens the sample services' pages the way the app does and checks each page type: splash and
 * menu, table, text and its search, image, form, list and gallery, tree, search and language list.
 * next starts a service and builds the next started activity. tap and touch press list rows with
 * real touch events. all and texts walk the view tree in order, so the index-based asserts depend
 * on layout order. command feeds a page command to a holder directly.
 */
package exir.pageManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static sama.framework.controls.transparent.FormControlsTest.finger;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.*;
import android.widget.*;
import com.ralvivik.mobile.portal.layout.StatusBar;
import host.StartProgram;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import sama.framework.controls.transparent.DatePickerButton;
import sama.framework.controls.transparent.cotainer.HighlightTextView;
import sama.framework.controls.transparent.anchor.TaggedControl;
import sama.framework.date.PersianDate;

/** The sample services' pages, opened from the main screen as a tap on a service opens them. */
@RunWith(RobolectricTestRunner.class)
public class PageTypesTest {
    /** Opens the service (if not 0) from the main screen; the Activity the app starts next, built as StartProgram does. */
    static Activity next(int service) {
        // For a service number, the viewer is cleared, the program is started and the service is
        // reloaded from the repository. With 0, only the next started activity is waited for.
        try {
            if (service > 0) {
                sama.framework.app.AppViewer.setInstance(null); // the last test's page would start the pages
                StartProgram.run(1200); // longer than the start splash: the main screen is in front
                new com.ralvivik.mobile.portal.database.ServiceRepository().getService(service).reload();
            }
            Intent i = null;
            // Polls up to 100 times at 20 ms, about two seconds. If nothing starts, i stays null
            // and the build throws, which is wrapped below.
            for (int n = 0; i == null && n < 100; n++, Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
                    .setup().visible().get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static List<String> texts(View v) {
        return StartProgram.texts(v, new ArrayList<String>());
    }

    static <T> List<T> all(Object v, Class<T> c, List<T> into) {
        // An Activity is replaced by its decor view. The walk is depth-first with a parent added
        // before its children, so list order follows the layout.
        v = v instanceof Activity ? ((Activity) v).getWindow().getDecorView() : v;
        if (c.isInstance(v))
            into.add(c.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            all(((ViewGroup) v).getChildAt(i), c, into);
        return into;
    }

    static <T> List<T> all(Activity a, Class<T> c) {
        return all(a, c, new ArrayList<T>());
    }

    static Activity tap(Activity a, int position) {
        // Taps the row in the page's list, then returns the activity that the tap starts.
        touch((AbsListView) a.findViewById(com.saba.R.id.list), position);
        return next(0);
    }

    /** A finger's tap (down, then up) on the list's row at that position. */
    public static void touch(AbsListView list, int position) {
        // Only rows on screen exist as children, so the position is made relative to the first
        // visible one.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * action, action,
                    at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the list clicks the row after its pressed state
    }

    /** Whether the page's holder takes the pageCommand with these params ("name=value"), as a command of the page gives them. */
    static boolean command(FormPageBase holder, String name, String... params) {
        String xml = "";
        // The text before the first '=' is the name and the text after the last '=' is the value.
        // For example, "selectedId=$id" gives name selectedId and value $id.
        for (String p : params)
            xml += "<param name='" + p.replaceAll("=.*", "") + "' value='" + p.replaceAll(".*=", "") + "'/>";
        exir.commands.CommandNode node = exir.util.XmlParser.parse(new java.io.StringReader("<p>" + xml + "</p>"));
        // Returns whether the holder handled the command.
        return holder.handleCommand(new exir.command.CommandExecutor(node, holder.variables, null), name,
                exir.util.XmlParser.buildParams(node, holder.variables, null));
    }

    static Activity menu(int item) {
        // Service 2 starts with its splash, and the splash then starts the menu.
        next(2); // the splash, then the menu
        return tap(next(0), item);
    }

    @Test
    public void splashThenMenu() {
        Activity splash = next(2);
        assertNotNull(splash.findViewById(com.sama.R.id.splash_image).getBackground());
        Activity menu = next(0);
        // The splash finishes itself once the menu is started.
        assertTrue(splash.isFinishing());
        assertEquals("[جدول ساعات کاری, توضیحات, نقشه ساختمان]", texts(menu).subList(0, 3).toString());
    }

    @Test
    public void table() {
        Activity t = menu(0);
        assertEquals("[روز, شروع, پایان, شنبه]", texts(t).subList(0, 4).toString());
        assertEquals(6, all(t, TableRow.class).size());
        assertFalse(((PageHost) t).getHolder().handleCommand(null, "sort", null)); // unknown: refused
        // Row 2 of the table has a background of 0xFFE8F5E9.
        assertEquals(0xFFE8F5E9, ((android.graphics.drawable.ColorDrawable) all(t, TableRow.class).get(2).getBackground()).getColor());
    }

    @Test
    public void text() {
        Activity t = menu(1);
        assertNotNull(all(t, ImageView.class).get(0).getDrawable());
        Spanned s = (Spanned) all(t, HighlightTextView.class).get(1).getText(); // after the address
        ForegroundColorSpan span = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        assertEquals("شهرداری", s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString());
        // The word is colored 0xFFD32F2F.
        assertEquals(0xFFD32F2F, span.getForegroundColor());
    }

    /** Opens the text's search from the page's menu and types the word; the dialog's field and buttons. */
    static List<TextView> searchBox(Activity page, String word) {
        // Menu item 1 opens the search dialog. Its text views come in tree order: the field, then
        // the search, next and close buttons.
        shadowOf(page).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's layout
        List<TextView> box = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, new ArrayList<TextView>());
        box.get(0).setText(word);
        return box;
    }

    /** Where the search's highlight in the text starts; -1 for none. */
    static int highlight(TextView text) {
        Spanned s = (Spanned) text.getText();
        Object[] spans = s.getSpans(0, s.length(), android.text.style.BackgroundColorSpan.class);
        // Only the first BackgroundColorSpan is read, since the search marks one match at a time.
        return spans.length == 0 ? -1 : s.getSpanStart(spans[0]);
    }

    @Test
    public void textSearchHighlightsTheWordThenTheNextInTheLaterBlocks() {
        Activity t = menu(1);
        List<HighlightTextView> text = all(t, HighlightTextView.class);
        List<TextView> box = searchBox(t, "ساختمان");
        assertEquals("[ساختمان, جستجو, بعدی, بستن]", texts(box.get(0).getRootView()).toString());
        finger(box.get(1), 50); // search: the first match, in the address, and the dialog closes
        // The first match is in the first text block, at the word's own index there.
        assertEquals(text.get(0).getText().toString().indexOf("ساختمان"), highlight(text.get(0)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        box = searchBox(t, "ساختمان");
        finger(box.get(2), 50); // next: the next block's first match, then its second
        assertEquals(0, highlight(text.get(1)));
        finger(box.get(2), 50);
        // The second press of next moves to the next match in the same block, found by searching
        // from index 1.
        assertEquals(text.get(1).getText().toString().indexOf("ساختمان", 1), highlight(text.get(1)));
        finger(box.get(3), 50); // close
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void image() {
        Activity image = menu(2);
        assertNotNull(((ImageView) image.findViewById(com.saba.R.id.image_view)).getDrawable());
        // Back finishes the image page.
        image.onBackPressed();
        assertTrue(image.isFinishing());
    }

    static Activity form() {
        // Service 8 opens a login page. The name typed there becomes the user that the form later
        // reads.
        Activity login = next(8);
        ((EditText) login.findViewById(com.saba.ViewIds.usernameInput)).setText("ali");
        login.findViewById(com.saba.ViewIds.loginButton).performClick();
        return next(0);
    }

    @Test
    public void formValidatesThenSubmits() {
        Activity form = form();
        List<TextInputField> in = all(form, TextInputField.class);
        DatePickerButton date = all(form, DatePickerButton.class).get(0);
        in.get(1).setText("9"); // over the maximum: refused as it is typed
        assertEquals("", in.get(1).getText().toString());
        in.get(1).setText("2");
        assertEquals(android.text.InputType.TYPE_CLASS_DATETIME, in.get(3).getInputType() & android.text.InputType.TYPE_MASK_CLASS); // the time's keyboard
        // Each case is a triple of name, age and the expected message. The first case has no date,
        // so the date is required. After it the date is set, so the later cases show the empty
        // name, the name of length 2 and the age of 15 under 18.
        String[] cases = { "رضا", "", "تاریخ الزامی", "", "", "نام الزامی", "رض", "", "حد اقل طول برای نام  3",
            "رضا", "15", "حد اقل مقدار برای سن  18" };
        for (int i = 0; i < cases.length; i += 3) {
            in.get(0).setText(cases[i]);
            in.get(2).setText(cases[i + 1]);
            shadowOf(form).clickMenuItem(1);
            assertTrue(ShadowToast.getTextOfLatestToast().contains(cases[i + 2]));
            date.setDate(new PersianDate("1402/5/10"));
        }
        // The seventh Persian month has 30 days, so day 31 is rejected with an alert and the date
        // stays 1402/05/10.
        date.performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(com.sama.ViewIds.monthEdit)).setText("7");
        ((EditText) picker.findViewById(com.sama.ViewIds.dayEdit)).setText("31");
        picker.findViewById(com.sama.ViewIds.confirmButton).performClick();
        assertEquals("تاریخ را معتبر وارد کنید", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("1402/05/10", date.getDate().toString());
        picker.findViewById(com.sama.ViewIds.cancelButton).performClick();
        // Empties the age before menu item 2 copies the logged-in user's name into the name field.
        in.get(2).setText("");
        shadowOf(form).clickMenuItem(2); // formSetElementValue: the user's name into the name field
        assertEquals("ali", in.get(0).getText().toString());
        // Selects the list's row 1. The destination field is then made required, so the next
        // submit fails until a place is selected by id 1.
        all(form, SelectionListView.class).get(0).performItemClick(null, 1, 1);
        AutoCompleteField place = all(form, AutoCompleteField.class).get(0);
        place.setRequired(); // as required="true" marks it
        shadowOf(form).clickMenuItem(1);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("مقصد الزامی"));
        place.selectById(1);
        shadowOf(form).clickMenuItem(1); // valid: each value goes into its variable
        // A valid submit opens the next page, whose holder resolves the variables the form filled.
        FormPageBase done = ((PageHost) next(0)).getHolder();
        assertEquals("ali - 2 - 1402/05/10 ali 0 20 2", done.resolve("$summary") + " " + done.resolve("$user") + " "
                + done.resolve("$car") + " " + done.resolve("$area") + " " + done.resolve("$driver"));
    }

    @Test
    public void listviewThenLineGallery() throws Exception {
        // a fetched copy of the service's data whose third photo has no picture: a bare cell
        java.io.File data = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "s/s5/d5.x");
        data.getParentFile().mkdirs();
        // The copy under the files directory is used in place of the bundled data, with one
        // picture path changed. The first row of service 5's page then opens the photos.
        java.nio.file.Files.writeString(data.toPath(), com.sama.StringHelper.readString("/s/s5/d5.x").replace("mba/i3.png", "mba/none.png"));
        Activity photos = tap(next(5), 0);
        assertEquals("باغ گل محمدی وانشان", photos.getTitle().toString());
        assertEquals("[گلچینی, جشن گل, گلاب گیری]", texts(photos).subList(0, 3).toString());
        View second = ((ViewGroup) photos.findViewById(com.sama.ViewIds.lineSecondRow)).getChildAt(0);
        // The check mark is the child with id 3 inside the second row's first cell.
        assertEquals(View.VISIBLE, second.findViewById(3).getVisibility()); // checked
    }

    @Test
    public void gallery() throws Exception {
        // a fetched copy of the service's data whose first row has no picture
        java.io.File data = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "s/s4/d4.x");
        data.getParentFile().mkdirs();
        // The first row's picture path is pointed at a missing file, yet every cell must still
        // show its picture view.
        java.nio.file.Files.writeString(data.toPath(), com.sama.StringHelper.readString("/s/s4/d4.x").replace("mba/i1.png", "mba/none.png"));
        Activity g = next(4);
        GridView grid = (GridView) g.findViewById(com.sama.ViewIds.galleryGrid);
        assertEquals(4, grid.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4)); // the grid's animation (mod="grid")
        for (int i = 0; i < 4; i++)
            assertEquals(View.VISIBLE, ((ViewGroup) grid.getAdapter().getView(i, null, grid)).getChildAt(0).getVisibility()); // the picture
        // Selects row 1. The page command then copies the selected id into $id, and menu item 1
        // opens the image page with that row.
        touch(grid, 1);
        assertTrue(command(((ExirGalleryPage) g).controller, "listviewGetSelectedId", "selectedId=$id"));
        shadowOf(g).clickMenuItem(1);
        ImageController photo = ((ExirImagePage) next(0)).controller;
        assertEquals("2 قلعه خوانسار mba/i2.png", photo.resolve("$id") + " " + photo.getCaption() + " " + photo.path);
    }

    /** Taps the tree's nodes of that title; the number of nodes then shown. */
    static int tapNode(Activity tree, String title) {
        // Clicks every node whose title matches and returns the node count after the clicks. For
        // example, expanding a region with two children under two roots gives 3 + 1 = 4.
        for (TaggedControl c : all(tree, TaggedControl.class))
            if (c.title.equals(title))
                c.performClick();
        return all(tree, TaggedControl.class).size();
    }

    @Test
    public void treeOpensClosesReloadsAndSelects() {
        Activity tree = next(11);
        assertEquals(3, tapNode(tree, "منطقه دو"));
        assertEquals(3, tapNode(tree, "شهرک ولیعصر")); // no children
        assertEquals(2, tapNode(tree, "منطقه دو")); // closed again
        tapNode(tree, "منطقه یک");
        shadowOf(tree).clickMenuItem(2); // treeviewClean, treeviewSetDatasource
        assertEquals(2, tapNode(tree, ""));
        assertEquals("همه مناطق", tree.getTitle().toString());
        assertEquals(4, tapNode(tree, "منطقه یک"));
        tapNode(tree, "خیابان طالقانی");
        shadowOf(tree).clickMenuItem(1); // the tapped node's id and title into variables
        Activity days = next(0);
        assertEquals("یکشنبه، سه شنبه - خیابان طالقانی", texts(days).get(0) + " - " + days.getTitle());
    }

    @Test
    public void eachPageTypeShowsItsThemesStatusBarAndTheTreeItsTitles() {
        next(2);
        // The first page is the menu, followed by the table, text and image pages tapped from it.
        List<Activity> pages = new ArrayList<Activity>(List.of(next(0))); // the menu, then its table, text and image
        for (int item = 0; item < 3; item++)
            pages.add(tap(pages.get(0), item));
        Activity tree = next(11);
        Activity languages = next(10);
        pages.addAll(List.of(tree, languages, tap(languages, 1))); // the search in English
        // Tapping the second language row switched the language, so this switches back to language
        // 0 for the rest of the run.
        exir.lang.Language.getInstance().setCurrentLanguage(0);
        for (Activity page : pages) {
            List<StatusBar> bar = all(page, StatusBar.class);
            // Each page must have a status bar showing a clock as two digits, a colon and two
            // digits.
            assertTrue(page.getClass().getSimpleName(),
                    !bar.isEmpty() && texts(bar.get(0)).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d"))); // the clock
        }
        List<TextView> node = all(all(tree, TaggedControl.class).get(0), TextView.class, new ArrayList<TextView>());
        TextView title = node.get(node.size() - 1); // after the node's "+" button
        View under = title;
        // Climbs to the first ancestor with a plain color background, which the title must not
        // share as its text color. The loop relies on such an ancestor existing.
        while (!(under.getBackground() instanceof android.graphics.drawable.ColorDrawable))
            under = (View) under.getParent();
        assertNotEquals(title.getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable) under.getBackground()).getColor());
    }

    /** Searches the text; the message then shown. */
    static String search(ExirSearchPage page, String text) throws Exception {
        // The search is done once the adapter is replaced. A one-letter search only shows the
        // minimum-length message, so the wait is skipped for it, and it gives up after 100 tries.
        Object before = page.resultList.getAdapter();
        page.searchField.setText(text);
        page.findViewById(com.sama.R.id.search_button).performClick();
        for (int n = 0; page.resultList.getAdapter() == before && text.length() > 1 && n < 100; n++) {
            Thread.sleep(20); // the search's thread, then the page's
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void searchMessagesAndLimit() throws Exception {
        ExirSearchPage page = (ExirSearchPage) next(9);
        assertEquals(page.minimumSearchMessage, search(page, "ا"));
        assertEquals(page.notFoundMessage, search(page, "زلزله"));
        // The search page shows only the first three of the four matching rows.
        assertEquals("فقط سه مورد نخست نمایش داده شد", search(page, "ساعات"));
        assertEquals(3, page.resultList.getCount()); // of four rows
        ((SearchResultAdapter) page.resultList.getAdapter()).addResults("ساعات", "t", "", 9, 0, "", "", 5, "c");
        assertEquals(4, page.resultList.getCount()); // the list shows a hit added to it
        // $found keeps the count from the search, 3, not the row added to the list.
        assertEquals("3 ساعات", page.holder.resolve("$found") + " " + page.holder.resolve("$text"));
        search(page, "مصدومان"); // a hit with its context; a tap opens its row
        assertTrue(texts(page).get(3).startsWith("توضیحات: برای بیماران و مصدومان در همه"));
        touch(page.resultList, 0);
        assertEquals("اورژانس", next(0).getTitle().toString());
    }

    @Test
    public void languageList() {
        Activity list = next(10);
        assertEquals("[فارسی, English]", texts(list).subList(0, 2).toString());
        Activity search = tap(list, 1);
        // The search page was built in English, so its labels stay English after the language is
        // reset to 0.
        exir.lang.Language.getInstance().setCurrentLanguage(0);
        assertTrue(texts(search).containsAll(List.of("Exact search", "Search in")));
    }
}
