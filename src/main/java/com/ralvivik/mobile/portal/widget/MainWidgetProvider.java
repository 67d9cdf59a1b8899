/*
 * On each widget update, sets up shared app state (asset manager, database, applied config), calls
 * FirstPage.open and reloads the service item for the device id. It then reads a per-user text
 * file and the configured icon. updateWidgets pushes that text and icon into every widget id, each
 * with a click intent that starts SplashPage. A failed service reload is only printed, so the
 * widgets are still redrawn.
 */
package com.ralvivik.mobile.portal.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.database.PortalDatabaseHelper;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.services.ServiceItem;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import sama.framework.graphics.ImageLoader;
import sama.framework.util.StringUtils;

public class MainWidgetProvider extends AppWidgetProvider {
    static DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
    /**
     * Set as the action of each widget click intent, so SplashPage receives it alongside the "msg"
     * extra "FromWidget".
     */
    public static String clockUpdateAction = "CLOCK_WIDGET_UPDATE";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // Stored in ImageLoader's static field before any page or service code below runs.
        ImageLoader.assetManager = context.getAssets();
        PortalDatabaseHelper.initialize(context);

        final AppConfig appConfig = AppConfig.getInstance();
        // applyConfig runs before FirstPage.open and before deviceId, userName and iconPath are
        // read below.
        appConfig.applyConfig();

        FirstPage.open(context, appConfig);

        try {
            ServiceItem.create(appConfig.deviceId).reload();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Example: package "a.b", dataDir "portal/", user "u" gives "/data/data/a.b/portal//u",
        // and replacing every "//" yields "/data/data/a.b/portal/u".
        String path = ("/data/data/" + context.getPackageName() + "/" + StringUtils.dataDir + "/" + AppConfig.getInstance().userName).replace("//", "/");
        String programName = "";
        // A missing file leaves the text empty, so the widget shows no text.
        if (new File(path).exists()) {
            programName = StringUtils.readText(path);
        }
        Bitmap iconBMP = ImageLoader.loadBitmapFrom(AppConfig.getInstance().iconPath, context.getAssets());

        // Turns each two-character backslash-n sequence in the stored text into a real line break,
        // so "A\nB" as typed becomes two lines.
        if (programName != null)
            programName = programName.replace("\\n", "\n");
        updateWidgets(context, appWidgetManager, appWidgetIds, programName, iconBMP);
    }

    /**
     * Builds one RemoteViews per id from the same text and icon; an empty id array updates
     * nothing.
     */
    private static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, String text, Bitmap iconBMP) {
        for (int appWidgetId : appWidgetIds) {
            // Create an intent that will be fired when user clicks on widget
            Intent intent = new Intent(context, SplashPage.class);
            intent.setAction(clockUpdateAction);
            intent.putExtra("msg", "FromWidget");

            // Same request code and an equal intent for every widget, so all widgets share one
            // PendingIntent.
            // Flags 0 throw from Android 12 on (the manifest targets 34): the intent is immutable.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            RemoteViews views = new RemoteViews(context.getPackageName(),
                    LayoutRes.appwidget);
            views.setOnClickPendingIntent(IdRes.widgetText, pendingIntent);
            views.setTextViewText(IdRes.widgetText, text);

            // A null icon hides the image view with GONE, which also frees its space in the
            // layout.
            if (iconBMP == null) {
                views.setViewVisibility(IdRes.widgetIcon, android.view.View.GONE);
            } else {
                views.setImageViewBitmap(IdRes.widgetIcon, iconBMP);
            }
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
