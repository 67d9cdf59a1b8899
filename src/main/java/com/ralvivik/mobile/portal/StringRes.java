/*
 * Copies the generated ids of two string resources into constants.
 */
package com.ralvivik.mobile.portal;

/**
 * The portal's strings.
 */
public class StringRes {
    public static final int notificationTitle = R.string.notification_title;
    public static final int membershipNumber = R.string.membership_number;
}
