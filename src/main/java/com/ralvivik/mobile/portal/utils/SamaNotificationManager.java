/*
 * Posts one notification that carries the given message and, when tapped, opens
 * NewOrUpdatedServicesPage with a "select" extra of 1. The context comes from FirstPage's instance
 * rather than from this Activity, so showNotification works only while FirstPage.getInstance()
 * returns an instance. This Activity's own lifecycle plays no part in it. Every call posts under
 * id 0, so a new message replaces one that is still showing.
 */
package com.ralvivik.mobile.portal.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.ralvivik.mobile.portal.DrawableRes;
import com.ralvivik.mobile.portal.StringRes;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;

/**
 * Tells of new and updated services on the portal server by a notification that opens the update
 * page.
 */
public class SamaNotificationManager extends Activity {
	/**
	 * Fetched again from the system service on each showNotification call.
	 */
	NotificationManager notificationManager;

	public final void showNotification(String message) {
		Context context = FirstPage.getInstance().getApplicationContext();
		Intent selectServiceIntent = new Intent(context,
				NewOrUpdatedServicesPage.class);
		selectServiceIntent.putExtra("select", 1);
		// Flags 0 throw from Android 12 on (the manifest targets 34): the intent is immutable.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				selectServiceIntent, PendingIntent.FLAG_IMMUTABLE);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Built by Notification.Builder on a channel: from Android 8 on a notification without a
		// channel is not shown.
		Notification.Builder builder = new Notification.Builder(context);
		// Creating a channel whose id already exists does no harm, so this runs on every call. The
		// id must match the one passed to setChannelId.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel("updates",
					context.getText(StringRes.notificationTitle), NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("updates");
		}
		Notification notification = builder.setSmallIcon(DrawableRes.notificationIcon)
				.setTicker("به‌روز‌رسانی شهروند الکترونیک").setWhen(System.currentTimeMillis())
				.setContentTitle(context.getText(StringRes.notificationTitle))
				.setContentText(message).setContentIntent(contentIntent).build();
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(0, notification);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
