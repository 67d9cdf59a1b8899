package com.ralvivik.mobile.portal.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.database.PortalDatabaseHelper;
import com.ralvivik.mobile.portal.database.ServiceRepository;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.services.ServiceItem;

import host.PortalStandIn;
import host.StartProgram;

import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The update check, its notification and page, and fetching a service, against the stand-in portal server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewOrUpdatedServicesPageTest {
    /**
     * One server serves every test in the class. token is its services list URL, which check puts
     * into appToken.
     */
    private static PortalStandIn server;
    private static String token;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PortalStandIn();
        token = server.url + "Systems/AndroidServicesList.xml";
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** Runs the main looper and builds each activity started until none is for a second; the last one. */
    private static Activity follow() throws Exception {
        Activity last = null;
        // quiet is reset whenever an activity starts, so the loop ends only after 1000 ms with no
        // new start. The 20 ms sleeps let background work post to the main looper.
        for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 1000; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                last = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                quiet = System.currentTimeMillis();
            }
        }
        return last;
    }

    /** The notifications of the update check against url: the main screen's (start) or a later one. */
    private static List<Notification> check(String url, boolean start) throws Exception {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Cancelling first means only this check's notifications are returned. The database is
        // initialized before appToken is set because the check reads and compares the saved
        // services.
        manager.cancelAll();
        PortalDatabaseHelper.initialize(RuntimeEnvironment.getApplication());
        AppConfig.getInstance().appToken = url;
        if (start)
            StartProgram.run(1500);
        else
            NewOrUpdatedServicesPage.check();
        follow();
        return shadowOf(manager).getAllNotifications();
    }

    @After
    public void reload() {
        new ServiceRepository().load();
    }

    @Test
    public void theCheckTellsOfNewAndUpdatedServicesAndAFetchedOneComesToTheMainScreen() throws Exception {
        List<Notification> told = check(token, true);
        assertEquals(1, told.size());
        NewOrUpdatedServicesPage page = Robolectric.buildActivity(NewOrUpdatedServicesPage.class,
                shadowOf(told.get(0).contentIntent).getSavedIntent()).setup().get();
        follow();
        ListView list = (ListView) page.findViewById(IdRes.services_list_view);
        assertEquals(2, list.getAdapter().getCount()); // 12 is new, 5 is 1.1 (shipped 1.0), 1 is as shipped
        // Tapping the first row fetches that service, and the list drops it, leaving one.
        list.performItemClick(null, 0, 0);
        follow();
        assertEquals(1, list.getAdapter().getCount());
        // Main-screen item 3 opens the services list, which now has four rows including the
        // fetched service. Row 3 opens that service's page, whose text must appear.
        FirstPage.getInstance().openItem(3);
        ListView services = (ListView) follow().findViewById(IdRes.services_list_view);
        assertEquals(4, services.getAdapter().getCount());
        services.performItemClick(null, 3, 3);
        assertTrue(StartProgram.texts(follow().getWindow().getDecorView(), new ArrayList<String>()).toString().contains("نظرسنجی درباره"));
    }

    @Test
    public void noServerNoNoticeAndOnlyAHigherServerVersionCounts() throws Exception {
        // Port 1 on the local host refuses the connection, so there is no server and no
        // notification.
        assertEquals(0, check("http://127.0.0.1:1/Systems/AndroidServicesList.xml", true).size());
        new ServiceRepository().save(ServiceItem.create(5), 2, "1.1");
        // With service 5 already saved at the server's 1.1, only service 12 is reported, so the
        // text starts with "1 ".
        assertTrue(check(token, false).get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("1 "));
        new ServiceRepository().save(ServiceItem.create(5), 2, "1.10");
        new ServiceRepository().save(ServiceItem.create(12), 4, "1.0");
        // With 5 saved at 1.10 and 12 saved at 1.0, no server version is higher, so there is no
        // notification at all.
        assertEquals(0, check(token, false).size());
    }
}
