/*
 * Drives the app under Robolectric with native graphics, from the start program through the first
 * page and the services list to the map page. It then checks the map by sampled pixel colours,
 * simulated touches and the pages its menu starts. Every page after the first is built from the
 * intent the previous one started, so each helper that opens a page must follow the action that
 * started it. The map's controller is kept in a field so tests can pause and resume it. Static
 * singletons are cleared before each test, and again mid-test, to show that edited settings were
 * stored.
 */
package bookmap.pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import bookmap.level.*;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.services.ServicesListPage;
import exir.pageManager.ExirMapPage;
import host.StartProgram;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import sama.framework.app.AppConfig;
import sama.framework.controls.transparent.SpinnerControl;
import sama.framework.controls.transparent.cotainer.ContainerStyle;

/** The point map of sample service 6 (category 2, third service) and the pages its menu opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapPagesTest {
    /**
     * Set by startMap; it stays null in tests that never open the map, which back checks for.
     */
    private ActivityController<ExirMapPage> map;

    /** A fresh start: the map's data is read again. */
    @Before
    public void restart() {
        // Clearing each class's static instance field makes the next getInstance read the data
        // again. Tests also call this mid-test, so the check after it sees only what was written
        // to storage.
        for (Class c : new Class[] {Config.class, GroupStore.class, ItemTable.class, MapData.class})
            ReflectionHelpers.setStaticField(c, "instance", null);
    }

    @After
    public void back() {
        if (map != null)
            map.get().onBackPressed();
    }

    private ExirMapPage openMap() throws Exception {
        // settle waits out the opening scroll, so tests that sample colours or read the centre
        // start from a still map.
        return settle(startMap());
    }

    private ExirMapPage startMap() throws Exception {
        // The returned first page starts the services list, and position 2 there starts the map.
        // Each step's intent is taken from the page that started it.
        FirstPage first = (FirstPage) StartProgram.run(1500);
        first.openItem(1);
        Robolectric.buildActivity(ServicesListPage.class, shadowOf(first).getNextStartedActivity()).setup().get()
                .onItemClick(null, null, 2, 0);
        // visible() puts the page on screen, so drawing and dispatched touches reach its map view.
        map = Robolectric.buildActivity(ExirMapPage.class, next()).setup().visible();
        return map.get();
    }

    private static Intent next() {
        // Takes the most recent started intent off the application's list. Each call consumes one,
        // and a call with nothing started gets null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> page) {
        return Robolectric.buildActivity(page, next()).setup().get();
    }

    private static ExirMapPage settle(ExirMapPage page) throws InterruptedException {
        // Polls every 10 ms for at most 300 rounds (about 3 s) while the scroll targets still sum
        // to nonzero. The extra 100 ms lets the last frame be drawn.
        for (int i = 0; i < 300 && page.mapView.scrollTargetX + page.mapView.scrollTargetY != 0; i++)
            Thread.sleep(10);
        Thread.sleep(100);
        return page;
    }

    /** The colour on screen just above the anchor of the map point (x, y). */
    private static int colourAt(ExirMapPage page, int x, int y) {
        // Renders the map data into a fresh bitmap of the data's own size and samples that bitmap.
        Bitmap shot = Bitmap.createBitmap(page.mapData.getWidth(), page.mapData.getHeight(), Bitmap.Config.ARGB_8888);
        page.mapData.draw(new Canvas(shot));
        double scale = page.mapView.getScale(page.mapView.zoomLevel - 1);
        // A map point lands at the view centre plus its offset from the map centre, times the
        // current scale; getScale is indexed by zoomLevel - 1. The (int) casts truncate toward
        // zero, and masking drops alpha so tests compare plain RGB.
        return shot.getPixel(page.mapView.viewWidth / 2 + (int) ((x - page.mapView.centerX) * scale),
                page.mapView.viewHeight / 2 + (int) ((y - page.mapView.centerY) * scale) - 3) & 0xffffff;
    }

    private static void menu(Activity page, int id) {
        // Hands the item straight to onOptionsItemSelected without building the page's menu. Only
        // the id, and a title set to the id as text, reach the handler.
        page.onOptionsItemSelected(new RoboMenuItem(id).setTitle("" + id));
    }

    private static void tap(Activity page, int x, int y, int upX) {
        // Both events use time 0. Equal x and upX make a tap; a different upX makes a horizontal
        // drag of upX - x.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, upX, y, 0));
    }

    @Test
    public void service6OpensTheMapWithItsTilesAndVisiblePointsThenZoomsAndPans() throws Exception {
        ExirMapPage page = openMap();
        assertEquals("1024,1024,1", page.mapView.centerX + "," + page.mapView.centerY + "," + page.mapView.zoomLevel);
        assertEquals(0x2850c8, colourAt(page, 900, 950));
        assertEquals(0xb4d7b4, colourAt(page, 800, 1250)); // the gardens show from zoom level 2 on
        // After one step in, the tile cache holds only nine level 2 tiles, with indices 2 to 4 in
        // both places, and no level 1 tile.
        tap(page, 5, 20, 5); // the zoom bar's upper half
        assertEquals(new HashSet<>(Arrays.asList("L2_2_2", "L2_2_3", "L2_2_4", "L2_3_2", "L2_3_3", "L2_3_4",
                "L2_4_2", "L2_4_3", "L2_4_4")), page.mapView.tileCache.keySet());
        // The data has three levels, so of these two taps the first reaches 3 and the second
        // leaves it there.
        tap(page, 5, 20, 5);
        tap(page, 5, 20, 5);
        assertEquals(3, page.mapView.zoomLevel);
        // Three steps out from level 3 stop at 1 in the same way.
        for (int i = 0; i < 3; i++)
            tap(page, 5, 100, 5);
        assertEquals(1, page.mapView.zoomLevel);
        tap(page, 200, 200, 100); // a 100 px drag left moves the centre 400 map units right
        // 1024 plus the 400 units of the drag.
        assertEquals(1424, settle(page).mapView.centerX);
    }

    /** A tap near the two points at (1300, 1300) centres the map there and shows their popup. */
    private static void popup(ExirMapPage page) throws InterruptedException {
        // Taps 69 px right of and below the view centre; the same x for down and up keeps it a tap
        // rather than a drag.
        int x = page.mapView.viewWidth / 2 + 69;
        tap(page, x, page.mapView.viewHeight / 2 + 69, x);
        // Waits up to about 3 s until the popup is active and no longer pending.
        for (int i = 0; i < 300 && !(page.mapView.popupActive && !page.mapView.popupPending); i++)
            Thread.sleep(10);
    }

    @Test
    public void aTapNearTwoPointsShowsTheirPopup() throws Exception {
        ExirMapPage page = openMap();
        popup(page);
        String texts = "";
        // textQueue is the map data's private label list, read by reflection in queue order.
        for (Object label : (Vector) ReflectionHelpers.getField(page.mapData, "textQueue"))
            texts += ((graphics.LabelStyle) label).text + ";";
        assertEquals("جاذبه های تاریخی;مهمانسرای جامع;", texts);
        Vector labels = (Vector) ReflectionHelpers.getField(page.mapData, "textQueue");
        assertTrue(((graphics.LabelStyle) labels.get(0)).offsetY < ((graphics.LabelStyle) labels.get(1)).offsetY); // one line under the other
        menu(page, 7); // its details: the holder keeps the point's id for the service's signal
        assertEquals(4, ((exir.pageManager.MapHolder) page.getHolder()).selectedId);
    }

    @Test
    public void theGroupsPageHidesAGroupAndItStaysHidden() throws Exception {
        ExirMapPage page = openMap();
        // Pauses the map through its own menu action before the groups page opens over it.
        menu(page, bookmap.menu.RotatingMenu.ACTION_PAUSE);
        AllGroupsEditPage groups = open(AllGroupsEditPage.class);
        ((SpinnerControl) groups.componentList.getComponent(0)).spinner.setSelection(0);
        // Menu item 1 stores the spinner's choice.
        menu(groups, 1);
        // Pausing and resuming the controller brings the map back to the front, so it draws with
        // the changed filter.
        map.pause().resume();
        Thread.sleep(100);
        // With group 1 hidden, the spot at (900, 950) no longer shows the blue 0x2850c8 it had on
        // opening.
        assertEquals(0xc8e6c8, colourAt(page, 900, 950));
        restart();
        // After the singletons are cleared the filter is read again, so group 1 still being hidden
        // means the change was stored.
        assertFalse(Config.getInstance().filter.findGroup(1).isVisible());
    }

    @Test
    public void aGroupsPointListCentresTheMapOnThePoint() throws Exception {
        ExirMapPage page = openMap();
        menu(page, MapViewerPage.ACTION_POINTS);
        // Picks row 1 on the groups list, then row 1 on that group's point list.
        open(GroupsListPage.class).onItemClick(null, null, 1, 0);
        open(PointsListPage.class).onItemClick(null, null, 1, 0);
        // Resuming the map applies the chosen point, and settle waits for the scroll to (1300,
        // 1300).
        map.pause().resume();
        settle(page);
        assertEquals("1300,1300", page.mapView.centerX + "," + page.mapView.centerY);
    }

    @Test
    public void aGroupsZoomFlagsAreEditedAndSavedAndTheMapShowsTheChange() throws Exception {
        ExirMapPage page = openMap();
        menu(page, MapViewerPage.ACTION_GROUP_EDIT);
        // Row 0 opens the first group's edit page.
        open(GroupsListPage.class).onItemClick(null, null, 0, 0);
        GroupEditPage group = open(GroupEditPage.class);
        ((SpinnerControl) group.componentList.getComponent(0)).spinner.setSelection(0);
        menu(group, 1);
        map.pause().resume();
        Thread.sleep(100);
        assertEquals(0xc8e6c8, colourAt(page, 900, 950)); // group 1 shows from zoom level 2 on
        restart();
        // Reading the config afresh shows the stored zoom flags of group 1.
        assertEquals("2,3", Config.getInstance().filter.findGroup(1).flags);
    }

    @Test
    public void theGroupFilterListsTheGroupsAndOpensAGroupsPoints() throws Exception {
        menu(openMap(), MapViewerPage.ACTION_GROUP_FILTER);
        GroupsFilterPage filter = open(GroupsFilterPage.class);
        assertEquals("هتل ها;جاذبه های تاریخی;باغ ها;", titles(filter.listView));
        filter.onItemClick(null, null, 1, 0); // the first row, under the search field
        // The points page keeps its rows in a private listAdapter, read by reflection; these are
        // the first group's three points.
        assertEquals("هتل پارسیان;هتل جهانگردی;مهمانسرای جامع;", titles((ContainerStyle) ReflectionHelpers.getField(open(PointsListPage.class), "listAdapter")));
    }

    private static String titles(ContainerStyle list) {
        // Each title is followed by ';', so the assertions end with one too, and an empty list
        // gives "".
        String titles = "";
        for (int i = 0; i < list.getCount(); i++)
            titles += list.getItem(i).title + ";";
        return titles;
    }

    @Test
    public void thePointSearchFindsAPointByPartOfItsTitle() throws Exception {
        ExirMapPage page = openMap();
        menu(page, MapViewerPage.ACTION_FIND_POINT);
        SearchPointsPage search = open(SearchPointsPage.class);
        // The list is checked right after setText with no waiting, so the page filters as the text
        // changes.
        search.searchField.setText("جامع");
        assertEquals("مسجد جامع;مهمانسرای جامع;", titles(search.listView));
        assertFalse(search.onPointerPressed(10, 100)); // the page's pointer hooks leave the list its touches
        assertTrue(search.onPointerAction(10, 100));
        search.onItemClick(null, null, 2, 0); // the second row, under the search field
        map.pause().resume();
        // After resume the map scrolls to the chosen point; settle waits for that before the
        // centre is read.
        assertEquals(1300, settle(page).mapView.centerX);
    }

    @Test
    public void theRouteTypePageStoresTheChosenType() throws Exception {
        ExirMapPage page = openMap();
        menu(page, MapViewerPage.ACTION_ROUTE_TYPE);
        RouteTypePage route = open(RouteTypePage.class);
        ((SpinnerControl) route.componentList.getComponent(0)).spinner.setSelection(1);
        ((SpinnerControl) route.componentList.getComponent(1)).spinner.setSelection(2);
        // Menu item 2 stores both choices in the map view and starts the map page again, which is
        // the next started intent checked below.
        menu(route, 2);
        // routeColorIndex and routeWidth are private fields of the map view, read by reflection.
        assertEquals("2 1", ReflectionHelpers.getField(page.mapView, "routeColorIndex") + " "
                + ReflectionHelpers.getField(page.mapView, "routeWidth"));
        assertEquals(ExirMapPage.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aMapItsSettingsDoNotEnableShowsTheNoticeWhoseActionEndsTheProgram() throws Exception {
        // Switched off on the shared config before the map starts, so the map page starts the
        // notice page instead.
        Config.getInstance().mapEnabled = false;
        startMap();
        NotFitPage notice = open(NotFitPage.class);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(" 240 "));
        menu(notice, 1);
        // Menu item 1 sets the app-wide exit flag and finishes the notice.
        assertTrue(AppConfig.exitRequested && notice.isFinishing());
    }

    private AndroidSResultPage search(ExirMapPage page, String text) {
        // Opens the search form from the map's menu, types into the first field's private
        // editText, submits with menu item 1, and opens the result page.
        menu(page, MapViewerPage.ACTION_SEARCH);
        AndroidSearchPage form = open(AndroidSearchPage.class);
        ((EditText) ReflectionHelpers.getField(form.componentList.getComponent(0), "editText")).setText(text);
        menu(form, 1);
        return open(AndroidSResultPage.class);
    }

    @Test
    public void aSearchFindsPointsByPartOfTheTitleOrSaysNoneMatches() throws Exception {
        ExirMapPage page = openMap();
        // Row 1 is the first match; choosing it scrolls the map to x 1300.
        search(page, "جامع").onItemClick(null, null, 1, 0);
        assertEquals(1300, settle(page).mapView.centerX);
        search(page, "موزه");
        // A word that matches no title leaves its answer in a toast.
        assertEquals("نقطه ای یافت نشد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapOnThePopupOpensThePointsInformationAndItsDescriptionThenTheMap() throws Exception {
        ExirMapPage page = openMap();
        popup(page);
        int x = ReflectionHelpers.getField(page.mapView, "popupX");
        // The popup's position comes from private fields of the map view; a tap just above popupY
        // opens the chosen point's information page.
        tap(page, x, (int) ReflectionHelpers.getField(page.mapView, "popupY") - 5, x);
        PointInfoPage info = open(PointInfoPage.class); // the chosen point, id 4
        // The title and the next line of detail, joined by a newline.
        assertEquals("مسجد جامع\nدوره سلجوقی", text(info));
        menu(info, 2); // its description
        assertEquals("محله جامع", text(open(RoatInfoPage.class)));
        menu(info, 1);
        // Menu item 1 on the information page starts the map page again.
        assertEquals(ExirMapPage.class.getName(), next().getComponent().getClassName());
    }

    private static String text(Activity page) {
        // Takes the first child of the page's content frame, which these pages make a TextView.
        return ((TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void theDataFileGivesLevelsGroupsAndPoints() {
        // Needs no page: with the singletons cleared, getInstance reads the data file directly.
        Config map = Config.getInstance();
        String levels = "";
        for (Object level : map.levels.records)
            levels += ((bookmap.level.Record) level).ratio + "/" + ((bookmap.level.Record) level).cols + " ";
        // Each level is shown as ratio/cols. Both the ratio and the column count double from level
        // to level, and 2048 is the widest map size.
        assertEquals("0.25/2 0.5/4 1.0/8 2048", levels + map.levels.maxSizeX);
        MapMarker point = map.markers.getItem(4);
        // Item 4 carries its title, its group's name and sourceIndex 4, and the list counts six
        // points.
        assertEquals("مهمانسرای جامع هتل ها 4 6", point.info.title + " " + point.category.name + " " + point.sourceIndex + " " + map.markers.count);
        assertEquals("مرکز شهر 640 false true", Config.header + " " + map.cursor.node.position.x + " "
                + map.filter.isVisible(3, 1) + " " + map.filter.isVisible(3, 2));
    }
}
