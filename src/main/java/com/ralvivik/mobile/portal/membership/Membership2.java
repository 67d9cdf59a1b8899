/*
 * Membership screen whose register reports to SmsReceiver.membership2 with openMainPage false.
 * Membership.onCreate calls register, so the rest of the screen is shared with Membership.
 */
package com.ralvivik.mobile.portal.membership;

import com.ralvivik.mobile.portal.utils.SmsReceiver;

/**
 * The membership screen a web service call opens when membership is required and the user is not
 * logged in: as Membership, but after the server's SMS it closes back to the service.
 */
public class Membership2 extends Membership {
    @Override
    protected void register() {
        SmsReceiver.membership2 = this;
        SmsReceiver.openMainPage = false;
    }
}
