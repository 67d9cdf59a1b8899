/*
 * Makes three separate framework checks: colours and base64 images, the location tracker's
 * response to GPS, and a download from a local HTTP server that names the file in
 * Content-Disposition. The tests touch static state: AppViewer.context, the LocationTracker
 * instance and AppConfig.downloadsEnabled. The location and download tests set their flags back so
 * that later tests start clean.
 */
package sama.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sama.framework.app.AppConfig;
import sama.framework.app.AppViewer;
import sama.framework.download.FileDownloader;
import sama.framework.download.ProgressListener;
import sama.framework.graphics.ColorValue;
import sama.framework.graphics.ImageLoader;
import sama.framework.location.LocationTracker;

/**
 * Native graphics mode makes the PNG encoding and decoding in these tests real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameworkRulesTest {
    @Test
    public void colorsAndBase64Images() {
        assertEquals(Color.BLACK, ColorValue.getColor());
        // Bytes that are no image give no bitmap.
        assertNull(ImageLoader.decodeBase64("AAAA"));
        // Loading the same inline image again leaves the first bitmap drawable.
        String inline = ImageLoader.encodeToBase64(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888),
                Bitmap.CompressFormat.PNG) + ".base64";
        // The inline form is the PNG's base64 text with .base64 appended; both loads pass the same
        // string, and the first bitmap must survive the second.
        Bitmap first = ImageLoader.loadBitmapFrom(inline, null);
        ImageLoader.loadBitmapFrom(inline, null);
        assertFalse(first.isRecycled());
    }

    @Test
    public void gpsFixesSetTheLocation() {
        AppViewer.context = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) AppViewer.context.getSystemService(Context.LOCATION_SERVICE);
        LocationTracker tracker = LocationTracker.getInstance();
        // Tracking starts before the provider is toggled, so the tracker is registered when the
        // changes happen.
        tracker.startTracking();
        // The user turns GPS off and on again before any fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching the provider off and on brings no location, so hasLocation stays false.
        assertFalse(tracker.hasLocation);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(33.22);
        fix.setLongitude(50.31);
        // The simulated location reaches the listeners only once the looper is idled.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracker.hasLocation);
        assertEquals(33.22, tracker.latitude, 1e-9);
        // The tracker instance outlives this test, so the flag is cleared to keep later tests from
        // seeing this location.
        tracker.hasLocation = false;
    }

    @Test
    public void downloadTakesTheFileNameParameter() throws Exception {
        // Port 0 takes a free loopback port; /get answers with the two bytes hi and a header
        // naming a.txt.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/get", exchange -> {
            exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"a.txt\"; size=2");
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("hi".getBytes());
            exchange.close();
        });
        server.start();
        File dir = Files.createTempDirectory("dl").toFile();
        AtomicReference<String> result = new AtomicReference<>();
        // The finally block turns the flag off again and stops the server even if the download
        // throws.
        AppConfig.downloadsEnabled = true;
        try {
            // run() is called directly, so the download finishes on the test thread and result is
            // set before the assertions; the file lands in dir as a.txt, the name from the header.
            new FileDownloader(r -> result.set(r.toString()), "http://127.0.0.1:" + server.getAddress().getPort() + "/get",
                    dir.getPath(), "", new ProgressListener() {
                        public void onProgress(int percents) { }
                        public void onComplete() { }
                    }, null).run();
        } finally {
            server.stop(0);
            AppConfig.downloadsEnabled = false;
        }
        // The callback's argument, turned into a string, must read OK.
        assertEquals("OK", result.get());
        assertEquals("hi", new String(Files.readAllBytes(new File(dir, "a.txt").toPath())));
    }
}
