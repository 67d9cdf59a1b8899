/*
 * Runs service XML through the same path a tap takes and checks what the portal layout builds from
 * it. open() loads view, pages and data XML into a ServiceItem, reloads it, idles the main looper
 * and then starts the activity that the reload asked for. Tests then read the page's
 * layoutDelegate (its theme), that theme's controller and popups, and the navigator's variables.
 * They cover list and form themes, the status-bar clock, popups, swipe and drag-sort gestures,
 * form read-back, and style sizing. open() replaces nav and controller each time, so after a
 * second open() var() reads the second service's variables.
 */
package com.ralvivik.mobile.portal.layout;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.services.ServiceItem;
import com.ralvivik.mobile.portal.spinner.ChartControl;
import com.ralvivik.mobile.portal.spinner.DropdownSpinner;
import com.ralvivik.mobile.portal.spinner.TextInput;

import exir.layout.StyleRegistry;
import exir.pageManager.ExirFormPage;
import exir.pageManager.ExirListviewPage;
import exir.pageManager.ExirMultiLanguageListPage;
import exir.pageManager.PageTypesTest;
import exir.util.XmlParser;
import exir.view.PageView;

import java.io.StringReader;

import host.StartProgram;

import sama.framework.app.AppViewer;
import sama.framework.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Service XML run as a tap runs it: the page types' themes, the form controls PageLayout builds
 * and the list gestures PortalPageController gives.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalThemesTest {
    /**
     * Navigator of the last opened service; var() reads its variables.
     */
    private PageView nav;
    /**
     * Controller of the last started activity, kept so a test can drive that page through pause,
     * stop and destroy.
     */
    private org.robolectric.android.controller.ActivityController<? extends Activity> controller;

    /**
     * Builds a one-service item whose icon, background and label carry the view, pages and data
     * XML, each wrapped in its root element, and returns the activity the reload started. Every
     * view declares the state variable $page, which the states use as their toVariable.
     */
    private Activity open(String vars, String view, String pages, String data) throws Exception {
        // Holders start their page from the portlet in front (AppViewer): not one an earlier test left.
        AppViewer.setInstance(null);
        StartProgram.run(200);
        ServiceItem item = ServiceItem.create(1);
        item.width = 1;
        item.icon = "<view><globalVars><var name='$page' type='state'/>" + vars + "</globalVars>" + view + "</view>";
        item.background = "<pages>" + pages + "</pages>";
        item.label = "<data>" + data + "</data>";
        item.reload();
        nav = item.getNavigator();
        // The looper is idled before the next started activity is read, so whatever the reload
        // posted has run and its start intent is recorded.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class named in the intent picks the page type, so one helper opens list, card-list
        // and form pages. visible() attaches the window, which the touch tests need for row
        // positions and sizes.
        controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().visible();
        return controller.get();
    }

    /**
     * Reads the current value of a variable from the last opened service's navigator.
     */
    private String var(String name) {
        return nav.getVariable(name).getValue();
    }

    @Test
    public void listPageHasItsThemeClockAndLongClickPopupAndSwipeRunTheirCommands() throws Exception {
        // Command 2 is both a list command and the swipeLeftCommand. The long-click popup holds
        // command 1 plus command 5, whose sub menu has command 6 and command 7 marked hidden.
        ExirListviewPage page = (ExirListviewPage) open(
                "<var name='$rows' type='dataSource'/><var name='$picked' value=''/><var name='$swiped' value=''/>",
                "<state id='0' pageId='list' toVariable='$page'>"
                        + "<dataSourceSelect fromDataSourceName='items' toDataSourceName='$rows'/></state>",
                "<listview id='list' caption='L' datasource='$rows' displayField='title' swipeLeftCommand='2'><commands>"
                        + "<command id='1' caption='Pick'><doCommand><set variable='$picked' value='yes'/></doCommand></command>"
                        + "<command id='2' caption='Drop'><doCommand><set variable='$swiped' value='yes'/></doCommand></command>"
                        + "</commands><popups><popup activateOn='pageLongClick'><command id='1' caption='Pick'/><command id='5'"
                        + " caption='More'><command id='6' caption='Six'/><command id='7' caption='Seven' hidden='true'/></command>"
                        + "</popup></popups></listview>",
                "<dataSource name='items' table='themes_items'><field name='title'/><row title='a'/><row title='b'/></dataSource>");
        PageBase theme = page.layoutDelegate;
        assertEquals(DefaultTheme.class, theme.getClass());
        // The clock must read two digits, a colon and two digits.
        assertTrue(theme.statusBar.clockView.getText().toString().matches("\\d\\d:\\d\\d"));

        ListView list = (ListView) page.findViewById(com.saba.R.id.list);
        // A long click on the first row opens the pageLongClick popup; the sleep and the idle wait
        // out its delayed show.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Thread.sleep(900);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(theme.controller.popup.showing);
        // Tapping command 5 opens its sub menu as a second ActionPopup. The loop picks that popup
        // out of popupCache by its commandId, and null stays if none matches.
        theme.controller.popup.getItemView(5).performClick();
        Thread.sleep(900);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        com.popup.ActionPopup more = null;
        for (android.view.View v : theme.controller.popupCache.values())
            more = ((com.popup.ActionPopup) v).commandId == 5 ? (com.popup.ActionPopup) v : more;
        assertNotNull(more.getItemView(6));
        assertNull(more.getItemView(7)); // the sub menu shows no hidden command
        // Tapping command 1 runs its doCommand, which sets $picked, and closes the popup.
        theme.controller.popup.getItemView(1).performClick();
        assertEquals("yes", var("$picked"));
        assertFalse(theme.controller.popup.showing);

        long t = SystemClock.uptimeMillis();
        // A down at x 400 and an up at x 20 on the same row 50 ms later is a leftward swipe of 380
        // pixels. It runs command 2, so $swiped becomes yes.
        Shadows.shadowOf(list).getOnTouchListener().onTouch(list, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 40, 0));
        Shadows.shadowOf(list).getOnTouchListener().onTouch(list, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 40, 0));
        assertEquals("yes", var("$swiped"));

        // Without swipe commands the list is a drag-sort list: a long-pressed row dragged sideways out is gone,
        // a row dragged out with none long-pressed stays.
        page = (ExirListviewPage) open("<var name='$rows' type='dataSource'/>", "<state id='0' pageId='list' toVariable='$page'>"
                + "<dataSourceSelect fromDataSourceName='items' toDataSourceName='$rows'/></state>",
                "<listview id='list' caption='L' datasource='$rows' displayField='title'/>",
                "<dataSource name='items' table='themes_drag'><field name='title'/><row title='a'/><row title='b'/></dataSource>");
        list = (ListView) page.findViewById(com.saba.R.id.list);
        // Both touches land 5 pixels below the top of the second row, so they act on row b.
        int y = list.getChildAt(1).getTop() + 5;
        // The first pass drags from near the right edge to x 5 with no long press, and 2 rows
        // remain. The second pass long-presses row 1 between down and up, and the count drops to
        // 1.
        for (int longPress = 0; longPress < 2; longPress++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 5, y, 0));
            if (longPress == 1)
                list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
            assertEquals(2 - longPress, list.getCount());
        }
        // Row b was the one dragged out, so a is still first.
        assertEquals("a", list.getAdapter().getItem(0));
    }

    @Test
    public void aCardModeListRunsItsPageClickCommandOnAFingerTap() throws Exception {
        Activity page = open("<var name='$picked' value=''/>", "<state id='0' pageId='l' toVariable='$page'/>",
                "<multiLanguageList id='l' caption='L' cardMode='true'><commands><command id='1' caption='Pick'"
                        + " activateOn='pageClick'><doCommand><set variable='$picked' value='yes'/></doCommand></command>"
                        + "</commands></multiLanguageList>", "");
        // A tap through PageTypesTest.touch must run the command marked activateOn='pageClick'
        // directly, with no popup shown first.
        PageTypesTest.touch((ListView) page.findViewById(com.saba.R.id.list), 1);
        assertEquals("yes", var("$picked"));
    }

    @Test
    public void aCardModeListShowsItsTapAndLongPressPopupsOnAFingerTouch() throws Exception {
        ExirMultiLanguageListPage page = (ExirMultiLanguageListPage) open("<var name='$picked' value=''/>",
                "<state id='0' pageId='l' toVariable='$page'/>", "<multiLanguageList id='l' caption='L' cardMode='true'>"
                        + "<commands><command id='2' caption='Open'><doCommand><set variable='$picked' value='yes'/></doCommand>"
                        + "</command></commands><popups><popup activateOn='pageClick'><command id='2' caption='Open'/></popup>"
                        + "<popup activateOn='pageLongClickTextSelect'><command id='3' caption='Copy'/></popup></popups>"
                        + "</multiLanguageList>", "");
        ListView list = (ListView) page.findViewById(com.saba.R.id.list);
        PortalPageController controller = page.layoutDelegate.controller;
        // The tap selects item 1 and, after the popup delay, shows the pageClick popup. That
        // popup's command 2 runs the list command with the same id.
        PageTypesTest.touch(list, 1);
        Thread.sleep(900);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.getSelectedId());
        assertTrue(controller.popup.showing);
        controller.popup.getItemView(2).performClick();
        assertEquals("yes", var("$picked"));

        // A finger held on the row shows the long-press popup; a drag the list scrolls throws nothing.
        int[] at = new int[2];
        // The first row's window position is the base for finger events sent to the root view, so
        // they go through the whole view tree as a real touch would.
        list.getChildAt(0).getLocationInWindow(at);
        finger(list, MotionEvent.ACTION_DOWN, at, 0);
        // Holding the finger down for 700 ms of looper time before the up counts as a long press.
        // After the delay, the pageLongClickTextSelect popup with command 3 is showing.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        finger(list, MotionEvent.ACTION_UP, at, 0);
        Thread.sleep(900);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.popup.getItemView(3));
        finger(list, MotionEvent.ACTION_DOWN, at, 0);
        // The move shifts the finger 19 pixels down from where it went down, and the up ends
        // there; this is the drag the list scrolls.
        finger(list, MotionEvent.ACTION_MOVE, at, 19);
        finger(list, MotionEvent.ACTION_UP, at, 19);

        // In select mode a tap's own popup is the one still showing after the long-press time.
        page = (ExirMultiLanguageListPage) open("", "<state id='0' pageId='l' toVariable='$page'/>",
                "<multiLanguageList id='l' caption='L' cardMode='true' textSelect='true' highlightSelect='true'><popups>"
                        + "<popup activateOn='pageClickTextSelect'><command id='2' caption='Open'/></popup>"
                        + "<popup activateOn='pageLongClickHighlightSelect'><command id='3' caption='Copy'/></popup>"
                        + "</popups></multiLanguageList>", "");
        // With textSelect and highlightSelect on, the popups are keyed by activateOn names that
        // carry the select mode. After the wait, command 2 from the tap's popup is found rather
        // than the long-press popup's command 3.
        PageTypesTest.touch((ListView) page.findViewById(com.saba.R.id.list), 1);
        Thread.sleep(900);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.layoutDelegate.controller.popup.getItemView(2));
    }

    /**
     * Sends one touch event, timestamped now, to the list's root view. It lands 20 pixels right of
     * the given window position and 5 plus dy pixels below it, inside the first row.
     */
    private static void finger(ListView list, int action, int[] at, int dy) {
        long t = SystemClock.uptimeMillis();
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + 20, at[1] + 5 + dy, 0));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "hdpi")
    public void formControlsShowTheirVariablesFireTheirChangeAndAreReadBack() throws Exception {
        // The form's textProfile names layout form1, whose items become a textbox, a combobox, a
        // chart, a listview and a label, in that order. The Save command reads name and city back
        // through formGetElementValue into $outName and $outCity.
        ExirFormPage page = (ExirFormPage) open(
                "<var name='$cities' type='dataSource'/><var name='$name' value='Ali'/><var name='$cityId' type='int' value='2'/>"
                        + "<var name='$changes' type='int' value='0'/><var name='$outName' value=''/><var name='$outCity' value=''/>",
                "<layouts><layout name='form1'><item type='textbox' label='name' text='$name' onChange='changed'/>"
                        + "<item type='combobox' label='city' datasource='$cities' displayField='title' valueField='id' valueVariable='$cityId'/>"
                        + "<item type='chart' label='chart' title='t' datasource='$cities' xTitleField='title' xValueField='id'"
                        + " yTitleField='title' yValueField='id'/>"
                        + "<item type='listview' label='list' datasource='$cities' displayField='title' valueField='id'/>"
                        + "<item type='label' text='$name'/></layout></layouts>"
                        + "<state id='0' pageId='f' toVariable='$page'>"
                        + "<dataSourceSelect fromDataSourceName='cities' toDataSourceName='$cities'/>"
                        + "<signal name='changed'><set variable='$changes' expression='$changes + 1'/></signal></state>",
                "<form id='f' caption='F' textProfile='form1'><commands><command id='1' caption='Save'><doCommand>"
                        + "<pageCommand page='$page' commandName='formGetElementValue'><outputParams>"
                        + "<param name='name' value='$outName'/><param name='city' value='$outCity'/></outputParams></pageCommand>"
                        + "</doCommand></command></commands></form>",
                "<dataSource name='cities' table='themes_cities'><field name='title'/><row title='Qom'/><row title='Yazd'/></dataSource>");
        PageBase theme = page.layoutDelegate;
        assertEquals(FormTheme.class, theme.getClass());
        // findWidget finds each control by the label given in the layout item.
        TextInput name = (TextInput) theme.findWidget("name");
        DropdownSpinner city = (DropdownSpinner) theme.findWidget("city");
        assertEquals("Ali", name.getText().toString());
        // The combobox takes its selected value from $cityId, which is 2.
        assertEquals("2", city.getValue());
        assertEquals(1, ((ChartControl) theme.findWidget("chart")).getSeries().size());
        // The list view shows both data-source rows even though the item sets no
        // selectedTextColor.
        assertEquals(2, ((ListView) theme.findWidget("list")).getCount()); // no selectedTextColor
        // An unknown type shows its text. On a 1.5 density screen the form is the screen's width and the status bar
        // opens to a third of its height.
        android.view.ViewGroup form = (android.view.ViewGroup) name.getParent();
        // Child 4 is the fifth layout item, the label bound to $name.
        assertEquals("Ali", ((TextView) form.getChildAt(4)).getText().toString());
        assertEquals(page.getDisplayWidth(), form.getLayoutParams().width);
        assertEquals(page.getDisplayHeight() / 3, theme.statusBar.listHeight);

        int changes = Integer.parseInt(var("$changes"));
        // Editing the textbox fires its onChange signal, which adds 1 to $changes. The count is
        // read just before, so changes made while the form was filled don't matter.
        name.setText("Reza");
        assertEquals(changes + 1, Integer.parseInt(var("$changes")));
        city.setValue("1");
        // Menu item 1 is the Save command, so the read-back gets the edited text and the combobox
        // value 1 joined by a space.
        Shadows.shadowOf(page).clickMenuItem(1);
        assertEquals("Reza 1", var("$outName") + " " + var("$outCity"));

        // A closed page's clock stops.
        controller.pause().stop().destroy();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The text is blanked after destroy and checked after a wait of over two seconds, so any
        // clock tick still running would have refilled it.
        theme.statusBar.clockView.setText("");
        Thread.sleep(2100);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", theme.statusBar.clockView.getText().toString());
    }

    @Test
    public void aStyleSizesByPercentOfTheParentOrInDipsAndAnUnknownStyleIsNone() {
        // StyleRegistry is one shared instance, so a loaded style stays available to later
        // lookups.
        StyleRegistry.getInstance().load(XmlParser.parse(new StringReader(
                "<styles><style name='half' width='50%' height='40' padding='2'/></styles>")));
        assertNull(StyleRegistry.getInstance().getStyle("nope"));
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-2, -2);
        TextView v = new TextView(RuntimeEnvironment.getApplication());
        // With a 320-wide parent, width 50% gives 160, while height 40 and padding 2 are dips. The
        // expected string converts each of the three values with dpToPx and joins them with
        // spaces.
        PageLayout.applyStyle(320, 480, v, p, StyleRegistry.getInstance().getStyle("half"));
        assertEquals(StringUtils.dpToPx(160) + " " + StringUtils.dpToPx(40) + " " + StringUtils.dpToPx(2),
                p.width + " " + p.height + " " + v.getPaddingLeft());
    }
}
