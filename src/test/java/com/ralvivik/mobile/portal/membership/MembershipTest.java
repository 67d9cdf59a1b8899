/*
 * Checks membership by SMS. The membership screen sends the typed mobile number by SMS. A received
 * SMS from the server's number whose body is a code, a comma and a mobile number logs the user in,
 * stores the code and number in AppConfig and closes the screen. sms() builds a raw SMS_RECEIVED
 * broadcast, so SmsReceiver parses it as it would a real one. @Before sets up the database and
 * grants SEND_SMS, and @After clears the login state in the shared AppConfig so one test's login
 * never reaches another.
 */
package com.ralvivik.mobile.portal.membership;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.SmsManager;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.database.PortalDatabaseHelper;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.utils.SmsReceiver;

import host.StartProgram;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Membership by SMS: the splash's membership screen, and the server's SMS that logs the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    /** Delivers an SMS (a GSM deliver PDU in UCS-2) as the system does; the toast it gave, if any. */
    private static String sms(String from, String body) throws Exception {
        // The PDU written is, in order: a zero SMSC length, a deliver first octet, the sender's
        // digit count, and type-of-address 0x91 for a number starting with + or 0x81 otherwise.
        // Then come the digits as swapped nibbles, protocol id 0, data coding 8 (UCS-2), seven
        // timestamp octets and the user-data length in bytes.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        pdu.write(new byte[] {0, 4, (byte) digits.length(), (byte) (from.startsWith("+") ? 0x91 : 0x81)});
        // For example, 9830001234 becomes the bytes 0x89, 0x03, 0x00, 0x21 and 0x43. With an odd
        // digit count, the last high nibble is padded with 15.
        for (int i = 0; i < digits.length(); i += 2)
            pdu.write((i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 15) << 4 | digits.charAt(i) - '0');
        // UCS-2 text is written as UTF-16BE, so the length octet is twice the character count.
        byte[] text = body.getBytes("UTF-16BE");
        pdu.write(new byte[] {0, 8, 0x42, 0x10, 0x10, 0, 0, 0, 0, (byte) text.length});
        pdu.write(text);
        // Toasts are reset first, so a null return means this SMS gave no toast.
        ShadowToast.reset();
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}), null);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Before
    public void allowed() {
        PortalDatabaseHelper.initialize(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SEND_SMS");
    }

    @After
    public void loggedOut() {
        AppConfig config = AppConfig.getInstance();
        config.membershipRequired = config.loggedIn = false;
        config.mobileNo = "";
    }

    @Test
    public void withMembershipRequiredTheServersSmsLogsInAndOpensTheMainScreen() throws Exception {
        AppConfig config = AppConfig.getInstance();
        config.membershipRequired = true;
        FirstPage.isOpen = false; // main screens of earlier tests are gone
        Membership page = (Membership) StartProgram.run(1500);
        page.mobileInput.setText("09121234567");
        page.findViewById(IdRes.send_button).performClick();
        // The membership request SMS goes to this number; the reply on the next line comes from it
        // with a + prefix and is still taken as the server's.
        assertEquals("30001234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("عمليات عضويت با موفقيت انجام گرديد.", sms("+9830001234", "1,09121234567"));
        // Success sets loggedIn and mobileNo and finishes the screen, which then starts FirstPage.
        assertTrue(config.loggedIn && config.mobileNo.equals("09121234567") && page.isFinishing());
        assertEquals(FirstPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyAWellFormedBodyFromTheServersNumberLogsIn() throws Exception {
        Robolectric.buildActivity(FirstPage.class).setup();
        // An array holds the count so the anonymous receiver can increment it.
        int[] passedOn = {0}; // SMS the other receivers get
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { passedOn[0]++; }
        }, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        // With SmsReceiver.mobileNumber cleared, even an SMS from the server's number gives no
        // toast and is passed on; it is one of the two counted in passedOn.
        SmsReceiver.mobileNumber = null;
        assertNull(sms("30001234", "1,09121234567"));
        // Once Membership2 is open, the SMS below from the server's number is handled.
        Membership2 page = Robolectric.buildActivity(Membership2.class).setup().get();
        // An SMS from another number gives no toast and goes on to the other receivers.
        assertNull(sms("+989350000000", "1,09121234567"));
        // A ten-digit number, a missing code and a number not starting with 0 each give the
        // failure toast, and loggedIn stays false.
        for (String body : new String[] {"1,0912123456", "09121234567", "1,19121234567"})
            assertTrue(sms("30001234", body).endsWith("انجام نشد لطفا بعدا تلاش نماييد."));
        assertFalse(AppConfig.getInstance().loggedIn);
        // The code before the comma becomes the city code. Membership2 finishes without starting
        // another activity.
        assertEquals("عمليات عضويت با موفقيت انجام گرديد.", sms("30001234", "2,09351234567"));
        assertEquals("2", AppConfig.getInstance().cityCode);
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(2, passedOn[0]); // the two not from the server's number
    }

    @Test
    public void theSmsLogsInWhenNoSplashOrMainScreenWasCreated() throws Exception {
        // DefaultApp's static instance is cleared by reflection and set back at the end, so later
        // tests see it again.
        java.lang.reflect.Field latest = com.saba.DefaultApp.class.getDeclaredField("instance");
        latest.setAccessible(true);
        Object before = latest.get(null);
        latest.set(null, null); // a process the widget started: no SplashPage or FirstPage in it
        Robolectric.buildActivity(Membership2.class).setup();
        assertEquals("عمليات عضويت با موفقيت انجام گرديد.", sms("30001234", "3,09139876543"));
        assertEquals("3 09139876543", AppConfig.getInstance().cityCode + " " + AppConfig.getInstance().mobileNo);
        latest.set(null, before);
    }
}
