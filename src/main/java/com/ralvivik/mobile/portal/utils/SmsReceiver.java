/*
 * Turns an SMS from the number being registered into a login. The membership screens share state
 * with this receiver through the static fields. mobileNumber decides which senders count,
 * membership and membership2 are told of the SMS and later finished, and openMainPage decides
 * whether FirstPage is started. A body of the form "cityCode,mobile", where mobile has 11 digits
 * and starts with 09, is saved to AppConfig as logged in.
 */
package com.ralvivik.mobile.portal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.saba.DefaultApp;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.membership.Membership;
import com.ralvivik.mobile.portal.membership.Membership2;
import com.ralvivik.mobile.portal.pages.FirstPage;

import sama.framework.app.Portlet;
import sama.framework.util.text.TextReplacer;

/**
 * This receiver is used to detect incoming SMSs while the user is registering.
 * 
 */
public class SmsReceiver extends BroadcastReceiver {
    /**
     * Told of a matching SMS and finished after a successful login. It is preferred over
     * membership2 as the context for starting FirstPage.
     */
    public static Membership membership;
    public static Membership2 membership2;
    /**
     * When true, a successful login also starts FirstPage unless FirstPage.isOpen is set.
     */
    public static boolean openMainPage;
    /**
     * A sender matches when its address equals the number, equals the number with a 98 or +98
     * prefix, or contains it. While this is null, no SMS is taken.
     */
    public static String mobileNumber;
    
    /**
     * Finishes both membership screens and clears them, so a later SMS notifies neither.
     */
    private static void resetMemberships() {
	if (membership != null) {
	    membership.finish();
	}
	if (membership2 != null) {
	    membership2.finish();
	}
	membership = null;
	membership2 = null;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (null != bundle) {
            // Each "pdus" entry is one raw PDU. A long SMS arrives as several parts, and their
            // bodies from the matching sender are joined in order.
            final Object[] pdus = (Object[]) bundle.get("pdus");
            final SmsMessage[] messages = new SmsMessage[pdus.length];
            String smsMessage = "";
            for (int i = 0; i < messages.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                String address = messages[i].getOriginatingAddress();
		// Until a membership screen sets the number no SMS is taken.
		if (mobileNumber != null && (address.compareTo("98" + mobileNumber) == 0
			|| address.compareTo("+98" + mobileNumber) == 0
			|| address.compareTo(mobileNumber) == 0
			|| address.contains(mobileNumber))) {
		    smsMessage += messages[i].getMessageBody().toString();
		}
            }
            // An empty result means no part came from the registered number, so the broadcast
            // passes on untouched.
            if (smsMessage.length() > 0) {
		// Only the membership number's SMS is kept from the other receivers.
		abortBroadcast();
		if (membership != null) {
		    membership.onSmsReceived();
		}
		if (membership2 != null) {
		    membership2.onSmsReceived();
		}
		if (smsMessage == null || smsMessage.length() == 0) {
		    Toast.makeText(context,
			    "عمليات عضويت انجام نشد لطفا بعدا تلاش نماييد.", 1)
			    .show();
		}
		boolean successful = false;
		// Example: "21,09121234567" splits into city code "21" and number "09121234567", and that
		// number passes the 11-digit 09 check.
		String[] tokens = TextReplacer.split(smsMessage, ",");
		if (tokens.length > 1) {
		    AppConfig conf = AppConfig.getInstance();
		    String number = tokens[1];
		    if (number.length() == 11 && number.startsWith("09")) {
			conf.cityCode = tokens[0];
			conf.mobileNo = number;
			conf.loggedIn = true;
			AppConfig.save(conf);
			successful = true;
		    }
		}
		// On success both memberships are finished whether or not FirstPage opens. On failure they
		// stay open for another SMS.
		if (successful) {
		    Toast.makeText(context,
			    "عمليات عضويت با موفقيت انجام گرديد.", 1).show();
		    if (openMainPage) {
			if (!FirstPage.isOpen) {
			    // Whichever membership screen is set serves as the Intent's context, and the start
			    // goes through DefaultApp's instance.
			    Portlet portlet = membership != null ? membership
				    : membership2;
			    Intent mainPageIntent = new Intent(portlet,
				    FirstPage.class);
			    DefaultApp.getInstance().startActivity(mainPageIntent);
			}
			resetMemberships();
		    } else {
			resetMemberships();
		    }
		} else {
		    Toast.makeText(context,
			    "عمليات عضويت انجام نشد لطفا بعدا تلاش نماييد.", 1)
			    .show();
		}
            }
	}
    }
    
}
