/*
 * Runs service 7's map page end to end: open() starts the whole program, reloads the service,
 * takes the ExirMapAdvancePage intent out of the started-activity queue, builds that page and
 * waits for the routing toast before any test taps. Taps go straight to the listener returned by
 * mapView.e().z(), with positions built through MERCATOR. Results are read back from toasts and
 * from the layers of mapView.d(). The static controller is shared state: open() sets it and the
 * rotation test recreates the page through it, so open() must come first in every test.
 */
package exir.pageManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ralvivik.mobile.portal.database.ServiceRepository;
import com.renvinor.c.h;

import host.StartProgram;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import sama.framework.app.AppViewer;
import sama.framework.map2.LocationOverlay;

/** The street map of service 7 (assets s/s7, birjand.mob, birjand.zip): tiles, GraphHopper routes, location. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StreetMapTest {
    /**
     * Static so that tap and assertAt build their positions the same way; its a method takes
     * longitude before latitude.
     */
    static final com.renvinor.i.a_2 MERCATOR = new com.renvinor.i.a_2();
    /**
     * Holds the page that the last open() built; it is only meaningful after open() in the same
     * test, which is where recreate() is called on it.
     */
    static org.robolectric.android.controller.ActivityController<ExirMapAdvancePage> controller;

    /** Starts the program, taps service 7 and waits for the routing graph. */
    static ExirMapAdvancePage open() throws Exception {
        AppViewer.setInstance(null); // a new process: no page of an earlier test is current
        StartProgram.run(1000); // until the main screen is up: it sets the context pages start from
        new ServiceRepository().getService(7).reload();
        // Idled after the reload so that the activities started so far are in the queue before the
        // loop below reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Each getNextStartedActivity call removes one intent; if the queue runs dry first, intent
        // is null and getComponent() throws, which fails the test.
        do // past the pages the start left in the queue
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!ExirMapAdvancePage.class.getName().equals(intent.getComponent().getClassName()));
        controller = Robolectric.buildActivity(ExirMapAdvancePage.class, intent);
        // The page is set up and made visible, so mapView has the width and height that the tile
        // test draws into.
        ExirMapAdvancePage page = controller.setup().visible().get();
        // Every test waits here, so taps are sent only once routing is ready; the wait matches the
        // prefix, and the assertion then needs the exact text.
        assertEquals("مسیریابی فعال شد.", toast("مسیریابی"));
        return page;
    }

    /** The latest toast once one starts with prefix (the map's tasks run in the background). */
    static String toast(String prefix) throws Exception {
        // Polls up to 500 rounds with a 20 ms sleep each, about ten seconds, idling the main
        // looper so toasts posted from background work appear. String.valueOf turns a missing
        // toast into "null", so startsWith never throws. On timeout the latest toast is returned
        // anyway and the caller's assertion fails.
        for (int i = 0; i < 500 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** A tap: the map's listener hears the tapped position in map units. */
    static void tap(ExirMapAdvancePage page, double lon, double lat) {
        h p = MERCATOR.a(lon, lat);
        page.mapView.e().z().a(p.a, p.b, false);
    }

    static void assertAt(double lon, double lat, h pos) {
        // Expected values go through the same conversion as the taps, so the 1e-6 tolerance only
        // has to absorb rounding.
        assertEquals(MERCATOR.a(lon, lat).a, pos.a, 1e-6);
        assertEquals(MERCATOR.a(lon, lat).b, pos.b, 1e-6);
    }

    @Test
    public void opensCentredOnTheTownWithItsTiles() throws Exception {
        ExirMapAdvancePage page = open();
        // The page opens on 59.2 east, 32.875 north, midway between the two points of the routing
        // tests.
        assertAt(59.2, 32.875, page.mapView.a().focus);
        Bitmap screen = Bitmap.createBitmap(page.mapView.getWidth(), page.mapView.getHeight(), Bitmap.Config.ARGB_8888);
        page.mapView.draw(new Canvas(screen));
        // Null entries are filtered out, so only loaded tiles count toward the six.
        assertEquals("the area's zoom-13 tiles", 6,
                page.mapView.a().tiles.values().stream().filter(t -> t != null).count());
        boolean orange = false; // the centre is on the main east-west street, orange on the tiles
        for (int dy = -3; dy <= 3; dy++)
            orange |= (screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2 + dy) & 0xff) < 200;
        assertTrue(orange);
    }

    @Test
    public void routesBetweenTwoTappedPointsAndFindsNoneOffTheStreets() throws Exception {
        ExirMapAdvancePage page = open();
        tap(page, 59.185, 32.865);
        tap(page, 59.215, 32.885);
        // Only the start of the toast is checked, its distance and time for this pair of taps.
        assertTrue(toast("این مسیر").startsWith("این مسیر 3.8کیلومتر مسافت, زمان:4.766667دقیقه"));
        // The route is the first line of layer 0; its six points end exactly on the second tap.
        java.util.List<h> route = ((com.renvinor.q.b_2) page.mapView.d().layers.get(0)).lines.get(0).points;
        assertEquals(6, route.size());
        assertAt(59.215, 32.885, route.get(5));
        // In the hills east of the town GraphHopper finds no street: 0 km, straight between the markers.
        ShadowToast.reset();
        tap(page, 59.185, 32.865);
        tap(page, 59.245, 32.875);
        assertTrue(toast("این مسیر").startsWith("این مسیر 0.0کیلومتر"));
        // With no street route the line holds just the two tapped points.
        assertEquals(2, ((com.renvinor.q.b_2) page.mapView.d().layers.get(0)).lines.get(0).points.size());
    }

    @Test
    public void afterARotationTheMapStillRoutes() throws Exception {
        open();
        // The page is destroyed and rebuilt, as on a rotation; no second wait for the routing
        // toast follows, so routing must already work in the new instance.
        ExirMapAdvancePage page = controller.recreate().get();
        // Clears the first page's toasts so that only a route toast from the recreated page can
        // match.
        ShadowToast.reset();
        tap(page, 59.185, 32.865);
        tap(page, 59.215, 32.885);
        assertTrue(toast("این مسیر").startsWith("این مسیر 3.8کیلومتر"));
        assertEquals(6, ((com.renvinor.q.b_2) page.mapView.d().layers.get(0)).lines.get(0).points.size());
    }

    @Test
    public void aMapThatCannotBeCopiedShowsNoTilesAndStillRoutes() throws Exception {
        // a folder in the map file's place: the copy fails
        new java.io.File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "birjand.mob").mkdirs();
        // The folder is made before open() so that it is already in place when the page copies its
        // map file.
        ExirMapAdvancePage page = open();
        assertNull(page.mapView.d().a());
        tap(page, 59.185, 32.865);
        tap(page, 59.215, 32.885);
        assertTrue(toast("این مسیر").startsWith("این مسیر 3.8کیلومتر"));
    }

    @Test
    public void aLocationFixMovesTheLocationMarkerAndMarkersGoWhereAdded() throws Exception {
        // GPS is enabled, with a last known location at 59.19, 32.87, before the page opens; the
        // simulated location at 59.2, 32.88 then has to move the marker.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(59.19, 32.87));
        ExirMapAdvancePage page = open();
        shadowOf(lm).simulateLocation(fix(59.2, 32.88));
        shadowOf(Looper.getMainLooper()).idle();
        final Object[] moved = new Object[1]; // where the map's next frame draws the marker
        ((LocationOverlay) page.mapView.e().z()).a((GL10) java.lang.reflect.Proxy.newProxyInstance(
                GL10.class.getClassLoader(), new Class[]{GL10.class},
                (p, m, args) -> m.getName().equals("glTranslatef") ? moved[0] = args : null), 1f);
        // The proxy answers every GL10 call with null except glTranslatef, whose arguments it
        // keeps, so moved[0] ends up holding the last translation of the frame. The expected point
        // applies MERCATOR.d to the converted location, and is compared to 0.01 because GL takes
        // floats.
        h at = MERCATOR.d(MERCATOR.a(59.2, 32.88).a, MERCATOR.a(59.2, 32.88).b);
        assertEquals(at.a, (Float) ((Object[]) moved[0])[0], 1e-2);
        assertEquals(at.b, (Float) ((Object[]) moved[0])[1], 1e-2);

        // addLocationMarker takes latitude before longitude, the reverse of tap and assertAt; the
        // new marker is read from index 2 of layer 1.
        page.addLocationMarker(32.87, 59.21, "ایستگاه", "");
        assertAt(59.21, 32.87, ((com.renvinor.q.c_2) page.mapView.d().layers.get(1)).markers.get(2).c_());
    }

    /**
     * Takes longitude first, like tap, and sets nothing but the two coordinates.
     */
    static Location fix(double lon, double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(lon);
        l.setLatitude(lat);
        return l;
    }
}
