package com.ralvivik.mobile.portal.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.services.ServiceItem;

import exir.pageManager.ExirImagePage;
import exir.pageManager.ExirMultiContentPage;
import exir.pageManager.ExirTablePage;

import host.PortalStandIn;
import host.StartProgram;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Service 3's web jobs (SOAP with captcha and licence, web requests, automation login) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalWebTest {
    /**
     * One server serves all tests; its address is applied to the config after each program start.
     */
    private static PortalStandIn server;
    /**
     * Every activity that follow opened in this test, oldest first; follow and last read its end.
     */
    private final List<Activity> opened = new ArrayList<Activity>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PortalStandIn();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void startProgram() throws Exception {
        // The app's static front page would still be an activity of the test before.
        sama.framework.app.AppViewer.setInstance(null);
        StartProgram.run(1500);
        server.applyTo(AppConfig.getInstance());
    }

    /**
     * Opens the activities the app started, oldest first, then runs the main looper (the answers the request threads
     * posted), until no activity is started for quietMillis.
     */
    private Activity follow(long quietMillis) throws Exception {
        // The quiet clock resets whenever a page opens, so follow returns only after quietMillis
        // pass with no new page, checking every 20 ms.
        for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < quietMillis; Thread.sleep(20)) {
            List<Intent> started = new ArrayList<Intent>();
            for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // The shadow gives the most recent intent first, so inserting at the front puts
                // the oldest first.
                started.add(0, next);
            }
            for (Intent next : started) {
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // visible() shows each page so its views are laid out and can be touched.
                opened.add(Robolectric.buildActivity(c, next).setup().visible().get());
                quiet = System.currentTimeMillis();
            }
            // Runs what request threads posted to the main looper, which may start more pages for
            // the next round.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Returns the newest page opened so far, which may come from an earlier call if nothing
        // new started.
        return opened.get(opened.size() - 1);
    }

    /** Opens service 3 as a tap on it does, then taps its menu's item. */
    private Activity tap(int item) throws Exception {
        // Reloading service 3 starts its list page, which follow picks up after 300 ms of quiet.
        ServiceItem.create(3).reload();
        ListView list = (ListView) follow(300).findViewById(com.saba.R.id.list);
        // The touched row's page, and any requests it makes, get up to 1500 ms of quiet to settle.
        exir.pageManager.PageTypesTest.touch(list, item);
        return follow(1500);
    }

    private <T> T last(Class<T> c) {
        // Searches from newest to oldest and gives null when no page of that type was opened.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (c.isInstance(opened.get(i))) {
                return c.cast(opened.get(i));
            }
        }
        return null;
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Taps the page's options menu item of that id. */
    private static void choose(Activity page, int id) {
        RoboMenu menu = new RoboMenu(page);
        // The page builds its real menu first, so findItem sees the ids it adds; an id the page
        // lacks gives null.
        page.onCreateOptionsMenu(menu);
        page.onOptionsItemSelected(menu.findItem(id));
    }

    private static String toast() {
        android.view.View view = ShadowToast.getLatestToast().getView();
        // When a toast shows a TextView, its text is read from that view; otherwise the toast's
        // plain text is used.
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static List<String> texts(Activity a) {
        // Hands the whole window view tree to StartProgram.texts, with an empty list to fill.
        return StartProgram.texts(a.getWindow().getDecorView(), new ArrayList<String>());
    }

    @Test
    public void aSoapCallWithoutLicenceGoesThroughTheCaptchaThenItsResultLands() throws Exception {
        // Without a licence, the first SOAP call opens the captcha page.
        Activity captcha = tap(0);
        assertTrue(captcha instanceof CaptchaPage);
        ImageView image = (ImageView) captcha.findViewById(IdRes.captchaImage);
        // The captcha picture is scaled to the display's width.
        assertEquals(captcha.getWindowManager().getDefaultDisplay().getWidth(), ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // A wrong code; the toast below reports it.
        type(captcha, IdRes.captchaInput, "0");
        choose(captcha, 1);
        follow(1000);
        assertEquals("\u06a9\u062f \u0627\u0645\u0646\u064a\u062a\u064a \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a. \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u064a\u064a\u062f.", toast());
        // The captcha stays for another try; its menu's second item brings a new picture.
        assertFalse(captcha.isFinishing());
        // Menu item 2 opens a new captcha page and finishes the old one.
        choose(captcha, 2);
        Activity first = captcha;
        captcha = follow(1000);
        assertTrue(captcha instanceof CaptchaPage && first.isFinishing());
        // The last captcha text the server issued is the right answer.
        type(captcha, IdRes.captchaInput, server.lastCaptcha());
        choose(captcha, 1);
        Activity result = follow(1500);
        assertTrue(result instanceof ExirMultiContentPage);
        assertTrue(texts(result).toString(), texts(result).contains("\u0639\u0644\u064a \u0631\u0636\u0627\u064a\u064a: \u0628\u062f\u0647\u06cc 1250000 \u0631\u06cc\u0627\u0644"));
        // The call now runs without a captcha, so the licence from the first success is kept.
        assertTrue(tap(0) instanceof ExirMultiContentPage);
    }

    @Test
    public void theCaptchaFirstHandlerShowsTheCaptchaBeforeEveryCall() throws Exception {
        // Switches the action handler so every call goes through the captcha; applyConfig puts the
        // change into effect.
        AppConfig.getInstance().actionHandler = "captcha";
        AppConfig.getInstance().applyConfig();
        try {
            Activity captcha = tap(0);
            assertTrue(captcha instanceof CaptchaPage);
            type(captcha, IdRes.captchaInput, "0");
            choose(captcha, 1);
            follow(1000);
            assertEquals("\u06a9\u062f \u0627\u0645\u0646\u06cc\u062a\u06cc \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a.", toast());
            assertTrue(captcha.isFinishing()); // the used captcha closes
            captcha = tap(0);
            assertTrue(captcha instanceof CaptchaPage);
            type(captcha, IdRes.captchaInput, server.lastCaptcha());
            choose(captcha, 1);
            Activity result = follow(1500);
            assertTrue(texts(result).toString(), texts(result).contains("\u0639\u0644\u064a \u0631\u0636\u0627\u064a\u064a: \u0628\u062f\u0647\u06cc 1250000 \u0631\u06cc\u0627\u0644"));
            assertTrue(captcha.isFinishing());
            // Under this handler, even a call after a success shows the captcha again.
            assertTrue(tap(0) instanceof CaptchaPage);
        } finally {
            // Restores the handler name even when an assertion fails.
            AppConfig.getInstance().actionHandler = "portal";
        }
    }

    @Test
    public void withTheServerStoppedTheWaitPageTellsOfTheNetwork() throws Exception {
        // Binding port 0 and then closing the socket gives a free loopback port with nothing
        // listening, so connections there are refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        closed.close();
        AppConfig.getInstance().serverAddress = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        // applyConfig puts the changed address into use before the tap.
        AppConfig.getInstance().applyConfig();
        tap(0);
        assertEquals("\u062e\u0637\u0627\u06cc \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0634\u0628\u06a9\u0647", toast());
    }

    @Test
    public void theAutomationLoginRefusesAWrongPasswordAndLogsInWithTheRightOne() throws Exception {
        tap(4);
        AutomationLoginPage login = last(AutomationLoginPage.class);
        // The login page fetched its captcha picture as its background.
        assertNotNull(login.captchaImage.getBackground());
        type(login, com.sama.Ids.usernameField, "ahmadi");
        type(login, com.sama.Ids.passwordField, "4321");
        // Each login try needs the captcha typed again, taken from the server's latest one.
        type(login, com.sama.Ids.captchaInput, server.lastCaptcha());
        login.loginButton.performClick();
        follow(1500);
        // The wrong password gets an error toast.
        assertEquals("\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u06cc\u0627 \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a.", ShadowToast.getTextOfLatestToast());
        type(login, com.sama.Ids.passwordField, "1234");
        type(login, com.sama.Ids.captchaInput, server.lastCaptcha());
        login.loginButton.performClick();
        follow(1500);
        // The result page shows the logged-in user name.
        Activity result = last(ExirMultiContentPage.class);
        assertTrue(texts(result).toString(), texts(result).contains("\u0648\u0631\u0648\u062f \u0628\u0647 \u0627\u062a\u0648\u0645\u0627\u0633\u06cc\u0648\u0646: ahmadi"));
    }

    @Test
    public void webRequestCallPutsTheAnswerInAVariable() throws Exception {
        // The web request's answer is put into a variable, which the result page's text shows.
        Activity result = tap(1);
        assertTrue(texts(result).toString(), texts(result).contains("\u067e\u0631\u0648\u0646\u062f\u0647 1024 - \u0639\u0644\u06cc \u0631\u0636\u0627\u06cc\u06cc: \u0628\u062f\u0647\u06cc \u0639\u0648\u0627\u0631\u0636 1250000 \u0631\u06cc\u0627\u0644"));
    }

    @Test
    public void webRequestImageCallShowsTheServersPicture() throws Exception {
        ImageView image = (ImageView) ((ExirImagePage) tap(2)).findViewById(com.saba.R.id.image_view);
        // the server draws "1024" and the debt "1250000" in 6 px dots: 7 digits wide, 2 lines high
        assertEquals(264, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(114, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void datasourceFromWebServiceCallFillsATable() throws Exception {
        ExirTablePage page = (ExirTablePage) tap(3);
        // The table cells from the server's data all appear among the page's texts.
        assertTrue(texts(page).toString(), texts(page).containsAll(List.of("1401", "400000", "1403", "700000",
                "\u067e\u0631\u062f\u0627\u062e\u062a \u0646\u0634\u062f\u0647")));
    }
}
