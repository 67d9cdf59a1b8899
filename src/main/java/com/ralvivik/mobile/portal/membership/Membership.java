/*
 * Membership activity. onCreate shows the form, points SmsReceiver at this screen through register
 * and asks for the SMS permissions. The send button checks the typed number and texts it to
 * SmsReceiver.mobileNumber, and SmsReceiver later calls onSmsReceived. The fields linking the two
 * live statically in SmsReceiver, so only the screen that registered last is the one told.
 */
package com.ralvivik.mobile.portal.membership;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.StringRes;
import com.ralvivik.mobile.portal.utils.SmsReceiver;

import sama.framework.app.Portlet;

/**
 * The membership screen SplashLoader opens when membership is required and the user is not logged
 * in: it sends the mobile number by SMS to the portal's number and waits for the server's SMS
 * (SmsReceiver), which logs the user in and opens the main screen.
 */
public class Membership extends Portlet implements View.OnClickListener {
    protected EditText mobileInput;
    protected TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.membership);
        setPageTitle("\u0639\u0636\u0648\u064a\u062a");
        mobileInput = (EditText) findViewById(IdRes.mobile_input);
        status = (TextView) findViewById(IdRes.membership_status);
        findViewById(IdRes.send_button).setOnClickListener(this);
        // The destination comes from the string resources; onClick sends to this static field, so
        // it has to be set before the button can be used.
        SmsReceiver.mobileNumber = getString(StringRes.membershipNumber);
        // register can be overridden, so Membership2 changes only where SmsReceiver reports, and
        // keeps the rest of this setup.
        register();
        // Asked at start so that the permission may already be granted by the first send; the
        // result is not used here.
        askSmsPermissions();
    }

    /**
     * From Android 6 on, sending and receiving SMSs must be allowed by the user; false while not.
     */
    private boolean askSmsPermissions() {
        // Below API 23 permissions are granted at install time, so the method returns true at
        // once.
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED)
            return true;
        // The request runs asynchronously with request code 1. False makes onClick stop, so the
        // user has to press send again once the permission is granted.
        requestPermissions(new String[] {Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS}, 1);
        return false;
    }

    /**
     * Makes SmsReceiver tell this screen of the server's SMS; after it the main screen opens.
     */
    protected void register() {
        // A static field, so a later registration replaces this screen.
        SmsReceiver.membership = this;
        SmsReceiver.openMainPage = true;
    }

    /**
     * The send button: an 11-digit number starting 09 goes to the portal's number.
     */
    @Override
    public void onClick(View view) {
        // For example, " 09123456789 " trims to 11 characters starting with 09 and passes.
        // "9123456789" (10 characters) and "08123456789" get the format message in status and
        // nothing is sent.
        String number = mobileInput.getText().toString().trim();
        if (number.length() != 11 || !number.startsWith("09")) {
            status.setText("\u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u0631\u0627 \u0628\u0647 \u0635\u0648\u0631\u062a 09xxxxxxxxx \u0648\u0627\u0631\u062f \u06a9\u0646\u064a\u062f.");
            return;
        }
        // Without the permission nothing is sent; the request started in askSmsPermissions ends
        // this press.
        if (!askSmsPermissions())
            return;
        // The typed number itself is the message body; no sent or delivery intents are given, so
        // the result of the send is not reported here.
        SmsManager.getDefault().sendTextMessage(SmsReceiver.mobileNumber, null, number, null, null);
        status.setText("\u062f\u0631 \u0627\u0646\u062a\u0638\u0627\u0631 \u067e\u064a\u0627\u0645\u06a9 \u0639\u0636\u0648\u064a\u062a ...");
    }

    /**
     * SmsReceiver got the server's SMS.
     */
    public void onSmsReceived() {
        // Only the status text changes here.
        status.setText("\u067e\u064a\u0627\u0645\u06a9 \u0639\u0636\u0648\u064a\u062a \u062f\u0631\u064a\u0627\u0641\u062a \u0634\u062f.");
    }
}
