package sama.framework.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Vector;

import utils.registry.ObjectStore;

/**
 * Static holder of the current and previous Portlet plus screen size, shared by all portlets.
 */
public class AppViewer extends Activity {

    public static Context context;

    private static int launchCount = 0;

    public static Activity activity;
    /**
     * Order of lookup: current portlet, then activity, then context. Returns null only when all
     * three are absent.
     */
    public static Context getContext() {
        Context ctx = null;

        if (instance != null) {
            ctx = instance.getCurrentActivity();
        }

        return ctx == null ? context : ctx;
    }

    private static AppViewer instance;

    public static void setInstance(AppViewer app) {
        instance = app;
    }

    public static void clearCache() {

    }

    public static void setHeight(int h) {
        height = h;
    }

    public static AppViewer getInstance() {
        return instance;
    }

    public final void launch(Intent intent) {
        pendingIntent = intent;
        // Needs a non-null current portlet or activity, or the call fails.
        getCurrentActivity().startActivity(intent);
    }

    public final void startPage(Intent intent) {
        launch(intent);
    }

    public static void clearListeners() {

    }

    public static void setWidth(int w) {
        width = w;
    }

    public static boolean isWithinLaunchLimit() {
        // Negative counts are reset to 0. The result is true while the count is below 3.
        if (launchCount <= 0) {
            launchCount = 0;
        }
        return launchCount < 3;
    }

    public final void setActivePortlet(Portlet portlet) {
        // previousPortlet changes only when the new portlet differs from both previous and
        // current. Example: current A, previous B; setting B keeps previous B, so going back does
        // not overwrite it with A.
        if (portlet != previousPortlet) {
            if (portlet != currentPortlet) {
                previousPortlet = currentPortlet;
            }
        }
        currentPortlet = portlet;
    }

    public static int getDefaultState() {
        return 0;
    }

    private Intent pendingIntent;

    public final void handleIntent(Intent intent) {
        pendingIntent = intent;
    }

    public static void clearHistory() {

    }

    private static int width;
    private static int height;
    private Portlet currentPortlet;

    private Portlet previousPortlet;

    public final void pushPortlet(Portlet portlet) {
        // Unlike setActivePortlet this always shifts, so pushing the current portlet makes
        // previous equal current.
        previousPortlet = currentPortlet;
        currentPortlet = portlet;
    }

    public final Portlet getCurrentPortlet() {
        return currentPortlet;
    }

    public final Portlet getCurrentForm() {
        return currentPortlet;
    }

    public final Portlet getCurrentPage() {
        return currentPortlet;
    }

    public final Portlet getMessageHandler() {
        return currentPortlet;
    }

    public final Activity getCurrentActivity() {
        return currentPortlet == null ? activity : currentPortlet;
    }

    public static int getWidth() {
        return width;
    }

    public static int getScreenWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    public static int getScreenHeight() {
        return height;
    }

    /**
     * The J2ME screen flush (TickerThread calls it after a frame): Android views redraw by
     * themselves, so there is nothing to do.
     */
    public static void refreshDisplay() {
    }

    public static int getMinDimension() {
        return width < height ? width : height;
    }

    /**
     * The screen's width in pixels; above 720 the lists use larger text.
     */
    public static int getScreenResolution() {
        return width;
    }

    /**
     * The screen's height in pixels; list icons are a fifteenth of it.
     */
    public static int getScreenSize() {
        return height;
    }

    /**
     * The pages' layout direction: the Persian UI runs right to left.
     */
    public static int getDirection() {
        return android.view.View.LAYOUT_DIRECTION_RTL;
    }

    /** True while the pages run right to left (getDirection). */
    public static boolean isRtl() {
        return getDirection() == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    public static void startPortlet(Context src, Context context, Vector args) {
        // Starts src's own class, so a new instance of the same activity opens.
        // The "portlet" extra hands src itself over: PortletFactory opens it, so a page built with
        // its arguments (new AllGroupsEditPage(caller)) is the one that shows.
        if (args == null)
            args = new Vector();
        args.addElement(new IntentExtra("portlet", src));
        startActivityWithExtras(src.getClass(), context, args);
    }

    /**
     * Brings a page to the front (the J2ME pages' show): a page not started yet opens as itself
     * (startPortlet); a started one is reached by closing the pages above it.
     */
    public final void show(Portlet portlet) {
        Activity from = getCurrentActivity();
        if (portlet.getBaseContext() == null) {
            startPortlet(portlet, from, null);
        } else {
            Intent intent = new Intent(from, portlet.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            from.startActivity(intent);
        }
    }

    @SuppressWarnings("unchecked")
    public static void startActivityWithExtras(Class cls, Context context, Vector args) {
        Intent intent = new Intent(context, cls);

        if(args != null) {
	        for (IntentExtra bundle : (Vector<IntentExtra>) args) {
	            if (bundle.value != null && bundle.value.getClass() == Integer.class) {
	                intent.putExtra(bundle.key, (Integer) bundle.value);
	            } else if (bundle.value != null && bundle.value.getClass() == String.class) {
	                intent.putExtra(bundle.key, (String) bundle.value);
	            } else if(bundle.value != null && bundle.value.getClass() == Boolean.class) {
	            	intent.putExtra(bundle.key, (Boolean) bundle.value);
	            } else {
	                intent.putExtra(bundle.key, ObjectStore.getInstance().put(bundle.value));
	            }
	        }
        }
        context.startActivity(intent);
    }
    
    public final void clearPreviousPortlet() {
    	previousPortlet = null;
    }

	public final Portlet getPreviousPortlet() {
		return previousPortlet;
	}
}
