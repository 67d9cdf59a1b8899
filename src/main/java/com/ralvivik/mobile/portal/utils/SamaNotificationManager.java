package com.ralvivik.mobile.portal.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvivik.mobile.portal.DrawableRes;
import com.ralvivik.mobile.portal.StringRes;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;

public class SamaNotificationManager extends Activity {
	NotificationManager notificationManager;

	public final void showNotification(String message) {
		Context context = FirstPage.getInstance().getApplicationContext();
		Intent selectServiceIntent = new Intent(context,
				NewOrUpdatedServicesPage.class);
		selectServiceIntent.putExtra("select", 1);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				selectServiceIntent, 0);
		Notification notification = new Notification(DrawableRes.notificationIcon,
				"به‌روز‌رسانی شهروند الکترونیک", System.currentTimeMillis());
		notification
				.setLatestEventInfo(context, context.getText(StringRes.notificationTitle),
						message, contentIntent);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(0, notification);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
