package sama.framework.app;

import android.app.AlertDialog;

import common.lib.network.AppException;

import sama.framework.app.transparentPortlet.TransparentGraphicalUtils;

public final class AppConfig {

    public static boolean exitRequested;
    public static boolean downloadsEnabled;
    public static boolean isExiting = false;
    public static boolean keyNavigation;
    /**
     * Pages build Android views (true on Android) instead of the J2ME drawn controls.
     */
    public static boolean useAndroidViews = true;
    /**
     * The J2ME drawn text keeps the default color instead of the theme's.
     */
    public static boolean useDefaultTextColor;
    /** The app runs on Android: assets are read from the class path under /assets. */
    public static boolean isAndroid = true;
    /** Touch screen: the map pages take taps and drags instead of the key menu (bookmap). */
    public static boolean touchMode = true;
    /** Drawn pages queue their images and paint them in the view's draw pass (bookmap DrawView). */
    public static boolean scaled = true;
    /** Android's own menus and back key stand in for the J2ME soft keys (bookmap). */
    public static boolean androidMode = true;

    /** Leaves the app: the current page and the pages below it finish. */
    public static void exit() {
        exitRequested = true;
        if (AppViewer.getInstance() != null && AppViewer.getInstance().getCurrentActivity() != null)
            AppViewer.getInstance().getCurrentActivity().finishAffinity();
    }
    /**
     * Server answers get the Persian yeh (U+06CC) as the Arabic one (U+064A) the app's texts use
     * (the update loaders).
     */
    public static boolean replaceChars = true;

    /**
     * Requires AppViewer.activity to be set. The positive button runs ExitOkListener; the negative
     * button does nothing besides closing the dialog.
     */
    public static void showExitConfirmation() {
        new AlertDialog.Builder(AppViewer.activity)
                .setTitle(" \u0628\u0631\u0627\u06cc \u062e\u0631\u0648\u062c \u0627\u0632 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062f\u0627\u0631\u06cc\u062f \u061f")
                .setPositiveButton("\u062a\u0627\u064a\u064a\u062f", new ExitOkListener())
                .setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new CancelClickListener()).create().show();
    }

    /**
     * Always throws; callers use it to abort with an AppException.
     */
    public static void throwAppError() throws AppException {
        throw new AppException();
    }

    public static AppConfig instance;

    public static TransparentGraphicalUtils graphicalUtils;
    public static AppViewer viewer;
}
