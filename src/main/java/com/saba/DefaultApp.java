/*
 * Every DefaultApp records itself in statics during onCreate and onResume, and clears resumed in
 * onPause only if it is still the one recorded. getCurrentActivity relies on these statics: a
 * resumed DefaultApp wins, then AppViewer's current portlet, then the latest one created.
 */
package com.saba;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import sama.framework.app.AppViewer;

/**
 * The app's base Activity (SplashPage, FirstPage): it keeps the statics through which code with no
 * Activity of its own reaches the app's context and the activity in front.
 */
public class DefaultApp extends Activity {
    /**
     * The latest DefaultApp created; Intents and views built elsewhere use it.
     */
    public static Context context;
    /**
     * The application context, which is also handed to AppViewer.context for code with no
     * activity.
     */
    public static Context appContext;

    private static DefaultApp instance;
    /**
     * The DefaultApp in front; null while another activity (a Portlet) is.
     */
    private static Activity resumed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        context = this;
        appContext = getApplicationContext();
        AppViewer.context = appContext;
        AppViewer.activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = this;
        AppViewer.activity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared only if no other DefaultApp has taken the slot since.
        if (resumed == this)
            resumed = null;
    }

    public static DefaultApp getInstance() {
        return instance;
    }

    /**
     * The latest DefaultApp created: FirstPage once the splash has handed on.
     */
    public static Activity getMainActivity() {
        // Returns the same field as getInstance, typed as Activity.
        return instance;
    }

    /**
     * The activity in front: a resumed DefaultApp, else the portlet AppViewer holds, else the
     * latest DefaultApp.
     */
    public static Activity getCurrentActivity() {
        if (resumed != null)
            return resumed;
        AppViewer viewer = AppViewer.getInstance();
        if (viewer != null && viewer.getCurrentPortlet() != null)
            return viewer.getCurrentPortlet();
        return instance;
    }

    public static Activity getActivity() {
        // Another name for getCurrentActivity.
        return getCurrentActivity();
    }
}
