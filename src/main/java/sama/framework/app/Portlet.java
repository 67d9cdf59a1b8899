/*
 * Base Activity for the app's pages, mapping J2ME-style page hooks onto Android. onCreate runs
 * initialize, which links the page to the shared AppViewer, makes it the active portlet, attaches
 * the optional layout delegate, calls onAfterInit and then rebuilds the intent arguments. Menu
 * entries collected by addCommand in the MenuState become options-menu items. onResume also builds
 * those items and passes them to the delegate, and selections come back through onPortletMenuItem.
 * handleTouch turns down, move and up events into swipe callbacks, and the toast, alert and dialog
 * helpers show messages, some of them posted to the UI thread.
 */
package sama.framework.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivik.mobile.portal.layout.PageBase;

import graphics.CanvasView;

import java.util.Vector;

import sama.framework.text.TextCodec;
import sama.framework.text.TextEncoder;
import sama.framework.util.StringUtils;

public class Portlet extends Activity {

    /**
     * ARGB colors and text size for showToast's custom view; they are static, so one change
     * applies to every page.
     */
    public static int backgroundColor = 0xcc000000;
    public static int textColor = 0xffffffff;
    /**
     * Set by the first relaunch in restartIfNeeded, so later calls in the same process don't
     * launch the app again.
     */
    private static boolean restartStarted = false;

    public static float textSize = 25;

    public static sama.framework.model.MenuState getSharedState() {
        return null;
    }

    /**
     * Built lazily from the intent; initialize replaces it after onAfterInit.
     */
    public final IntentParams getIntentParams() {
        if (arguments == null) {
            arguments = new IntentParams(getIntent());
        }
        return arguments;
    }

    public final IntentParams getLaunchData() {
        return getIntentParams();
    }

    protected int getLayoutResId() {
        return -1;
    }
    /**
     * Returns the item stored by setDefaultCommand, or null if none was set.
     */
    public final sama.framework.model.PortletMenuItem getSelectedItem() {
        return state.selectedItem;
    }

    /**
     * Reads the default display's width in pixels on each call, so the value follows rotation.
     */
    public final int getDisplayWidth() {
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    public final int getDisplayHeight() {
        return getWindowManager().getDefaultDisplay().getHeight();
    }

    @SuppressWarnings("unchecked")
    public final ArrayAdapter createListAdapter(Vector source, String key1, String key2, int separatorRes1, int separatorRes2, int textResId1, int textResId2) {
        // Without a layout delegate this falls back to a plain one-line ArrayAdapter over source
        // and ignores the keys and resource ids; with one, the delegate builds the adapter from
        // them.
        return layoutDelegate == null ? new ArrayAdapter(this, android.R.layout.simple_list_item_1, source) : layoutDelegate.createAdapter(null, source, key1, key2, null, null, separatorRes1, separatorRes2, textResId1, textResId2);
    }

    protected void onInitialize() {
    }

    public PageBase layoutDelegate;

    /**
     * The layout delegate under the name the dialogs and TransparentGalleryPortlet use; initialize
     * sets it to layoutDelegate.
     */
    public PageBase viewBuilder;

    /**
     * Order of steps: the shared viewer exists before handleIntent and setActivePortlet,
     * super.onCreate runs before the delegate is attached and before onAfterInit, and arguments is
     * rebuilt last. Any exception is printed and swallowed, so a failing step leaves the page only
     * partly set up.
     */
    protected final void initialize(Bundle bundle) {
        try {
            // Filled in only if the constructor found no viewer; when this is the first page, a
            // new AppViewer is created and registered as the shared instance.
            if (appViewer == null) {
                if (AppViewer.getInstance() == null) {
                    AppViewer.setInstance(new AppViewer());
                }
                appViewer = AppViewer.getInstance();
                viewer = appViewer;
            }

            // Stores this page's intent on the shared viewer and makes this page current, so
            // AppViewer.getCurrentActivity returns it.
            appViewer.handleIntent(getIntent());
            appViewer.setActivePortlet(this);
            super.onCreate(bundle);

            // viewBuilder copies layoutDelegate as it is at this moment; a delegate assigned later
            // is not copied.
            viewBuilder = layoutDelegate;
            if (layoutDelegate != null) {
                layoutDelegate.attach(this);
            }
            onAfterInit();
            // Rebuilt after onAfterInit, so any IntentParams that onAfterInit obtained through
            // getIntentParams is replaced by a new instance.
            arguments = new IntentParams(getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String info) {
        try {
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            TextView textView = new TextView(this);
            // The middle gradient stop forces alpha 0xcc onto backgroundColor: with
            // backgroundColor 0x00112233 the two ends stay 0x00112233 and the middle becomes
            // 0xcc112233.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{backgroundColor, backgroundColor | 0xcc000000, backgroundColor});
            drawable.setCornerRadius(5f);
            textView.setBackgroundDrawable(drawable);
            textView.setTextColor(textColor);
            textView.setPadding(15, 7, 15, 7);
            textView.setText(info);
            textView.setTextSize(textSize);
            toast.setView(textView);
            toast.show();
        } catch (Exception ex) {
            // A failure prints the message text and the stack trace instead of propagating.
            System.out.println("error: " + info);
            ex.printStackTrace();
        }
    }

    private Action configChangeListener;

    protected final void showAlert(String message, String title, DialogInterface.OnClickListener onClickListener) {
        // The positive button's label is fixed; with a null listener the button just dismisses the
        // dialog.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title).setMessage(message).setPositiveButton("\u062a\u0627\u06cc\u06cc\u062f", onClickListener).show();
    }

    public final void showAlert(String message) {
        showAlert(message, null, null);
    }

    public void onPortletMenuItem(sama.framework.model.PortletMenuItem item) {
    }

    public final void setConfigChangeListener(Action configChangeListener) {
        this.configChangeListener = configChangeListener;
    }

    /**
     * index 0 adds the item to the main menu list and any other value adds it to the extra list;
     * the index is not a position.
     */
    public final void addCommand(sama.framework.model.PortletMenuItem item, int index) {
        if (state == null) {
            state = new sama.framework.model.MenuState();
        }
        short[] reservedChars = TextEncoder.ShortArrays.get(12);
        short[] nextChars = item.getTextChars();

        // items whose text equals the reserved text are not added
        boolean same;
        // The item is dropped when its text chars equal entry 12 of TextEncoder.ShortArrays
        // element by element, and two null arrays also count as equal. For example, reserved {1,2}
        // with item {1,2} is skipped, while {1,3} or {1,2,3} is added.
        if (reservedChars == null && nextChars == null) {
            same = true;
        } else if (reservedChars == null || nextChars == null) {
            same = false;
        } else if (reservedChars.length != nextChars.length) {
            same = false;
        } else {
            same = true;
            for (int k = 0; k < reservedChars.length; k++) {
                if (reservedChars[k] != nextChars[k]) {
                    same = false;
                    break;
                }
            }
        }
        if (!same) {
            if (index == 0) {
                state.menuItems.addElement(item);
            } else {
                state.extraMenuItems.addElement(item);
            }
        }
    }

    public final void showDialogOnUiThread(String message, String title, DialogInterface.OnClickListener onClickListener) {
        // Posts the dialog to the UI thread, so it can be requested from a background thread.
        runOnUiThread(new PortletDialogRunner(this, message, title, onClickListener));
    }

    /**
     * The default command is only stored as state.selectedItem.
     */
    public final void setDefaultCommand(sama.framework.model.PortletMenuItem item) {
        if (state == null) {
            state = new sama.framework.model.MenuState();
        }
        state.selectedItem = item;
    }

    public void onReady() {
    }

    /**
     * Default hook: returns false, meaning the event was not handled.
     */
    public boolean onPointerAction(int x, int y) {
        return false;
    }

    // Pointer hooks of the J2ME-style pages (TransparentPortlet overrides them); false = not handled.
    public boolean onPointerPressed(int x, int y) {
        return false;
    }

    public boolean onPointerDragged(int x, int y) {
        return false;
    }

    public void onPointerReleased() {
    }

    /**
     * Bypasses the setContentView override below, so the layout fills the whole window even when a
     * layout delegate exists.
     */
    protected final void setLayout(int layoutResId) {
        super.setContentView(layoutResId);
    }

    /**
     * Calls super.onCreate and then finishes the page. If StringUtils.getDataFile does not exist,
     * it starts the app's launch intent once per process, guarded by restartStarted.
     */
    public final void restartIfNeeded(Bundle bundle) {
        super.onCreate(bundle);
        finish();
        if(!StringUtils.getDataFile(this).exists() && !restartStarted) {
        	restartStarted = true;
        	startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
    }

    /**
     * restoreState and recover are both plain aliases of restartIfNeeded.
     */
    public final void restoreState(Bundle bundle) {
        restartIfNeeded(bundle);
    }

    public final void recover(Bundle bundle) {
        restartIfNeeded(bundle);
    }

    protected void showCharsToast(short[] chars) {
        showToast(TextCodec.toText(chars).toString());
    }

    public void onUpdate() {
    }

    /**
     * Stays -1 until setRequestCode stores a value.
     */
    private int requestCode = -1;

    public final void showMessageOnUiThread(String message) {
        runOnUiThread(new PortletStringRunner(this, message));
    }

    public final void setTitleText(String title) {
        // The title is encoded even when it is null. Only a non-null title becomes the Activity
        // title, while the delegate gets the value as is, null included.
        titleChars = TextEncoder.getInstance().encode(title);
        if (title != null) {
            this.setTitle(title);
        }
        if (layoutDelegate != null) {
            layoutDelegate.setTitle(title);
        }
    }

    public final void setPageTitle(String title) {
        setTitleText(title);
    }

    public void showCharsMessage(short[] chars) {
        Toast.makeText(this, TextCodec.toText(chars), Toast.LENGTH_LONG).show();
    }

    public final void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Horizontal travel from touchStartX on the last move or up event; a positive value means
     * rightward.
     */
    private int deltaX;

    protected IntentParams arguments;

    protected short[] titleChars;

    /**
     * -1 while a tracked drag goes left, 1 while it goes right or has not moved, and 0 after
     * release.
     */
    public int swipeDirection = 0;
    private int pendingCount = 0;

    protected void onSwipeRight() {
    }

    protected boolean visible = true;
    /**
     * Last x seen on a down or move event.
     */
    private int lastTouchX;
    protected boolean isTracking;
    protected float touchStartY;
    public int touchStartX;

    public boolean onGesture(int arg1, int arg2) {
        return false;
    }

    protected void onSwipeLeft() {
    }

    // gestureType: 0 down, 1 up, 2 move
    public final boolean handleTouch(int x, int y, int gestureType) {
        // A release counts as a swipe when the horizontal travel is at least 80 px and not less
        // than the vertical travel. For example, a start at (100,200) and a release at (20,230)
        // give deltaX -80 and deltaY 30, so onSwipeLeft runs; a release at (60,300) travels only
        // 40 px and nothing is called.
        if (gestureType == 1) {
            deltaX = x - touchStartX;
            int deltaY = Math.abs((int) (y - touchStartY));
            int absDeltaX = Math.abs(deltaX);
            if (absDeltaX >= 80 && deltaY <= absDeltaX) {
                if (deltaX > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                swipeDirection = 0;
                swipeConsumed = false;
                isTracking = false;
            } else {
                swipeDirection = 0;
                swipeConsumed = false;
            }
        } else {
            if (gestureType == 0) {
                touchStartX = x;
                touchStartY = y;
                isTracking = true;
            } else if (gestureType == 2 && isTracking) {
                deltaX = x - touchStartX;
                if (deltaX < 0) {
                    swipeDirection = -1;
                } else {
                    swipeDirection = 1;
                }
            }
            lastTouchX = x;
        }

        // Every event is reported as consumed.
        return true;
    }

    protected void onAfterInit() {
    }

    protected CanvasView dataSource;

    /**
     * Plain Activity creation, without the viewer and delegate setup done by initialize.
     */
    protected final void onCreateBase(Bundle bundle) {
        super.onCreate(bundle);
    }

    // PortletLoader calls this one.
    protected final void loadResources(short[] chars) {
        // Decodes the chars with TextCodec and shows them in a long toast.
        Toast.makeText(this, TextCodec.toText(chars), Toast.LENGTH_LONG).show();
    }

    public final void setRequestCode(int code) {
        this.requestCode = code;
    }

    protected boolean visible2;

    public boolean swipeConsumed = false;

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Runs the listener after the platform has handled the change; this only fires for
        // configuration changes the activity handles itself.
        if (configChangeListener != null) {
            configChangeListener.perform();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Every page is created through initialize; a subclass that overrides onCreate has to call
        // initialize or onCreateBase itself.
        initialize(bundle);
    }

    public Typeface typeface;
    protected boolean menuEnabled = true;
    protected boolean busy = false;

    public sama.framework.model.MenuState state = null;

    protected AppViewer appViewer;
    // appViewer under the name most subclasses use; both are set together.
    protected AppViewer viewer;

    /**
     * state exists from construction. appViewer may be null if no instance exists yet; initialize
     * fills it in.
     */
    public Portlet() {
        state = new sama.framework.model.MenuState();
        viewer = appViewer = AppViewer.getInstance();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Visible main-list items are added before visible extra-list items, and hidden ones are
        // skipped. Each item's id becomes the menu id, so onOptionsItemSelected can pass it back.
        int size = state.menuItems.size();

        sama.framework.model.PortletMenuItem item;
        for (int i = 0; i < size; ++i) {
            item = (sama.framework.model.PortletMenuItem) state.menuItems.elementAt(i);
            if (item.visible) {
                menu.add(0, item.getId(), 0, item.getLabel().toString());
            }
        }

        size = state.extraMenuItems.size();
        for (int i = 0; i < size; ++i) {
            item = (sama.framework.model.PortletMenuItem) state.extraMenuItems.elementAt(i);
            if (item.visible) {
                menu.add(0, item.getId(), 0, item.getLabel().toString());
            }
        }

        super.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The handler gets a new PortletMenuItem built from the Android item's id and title, not
        // the object held in state, so matching has to use the id.
        int id = item.getItemId();
        String title = item.getTitle().toString();
        onPortletMenuItem(new sama.framework.model.PortletMenuItem(id, title));

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a delegate, the items go into a PortletMenu (left empty when menuEnabled is false)
        // and that list is passed to populate. The page then becomes current again, so returning
        // to it restores getCurrentActivity.
        if (layoutDelegate != null) {
            sama.framework.app.menu.PortletMenu menu = new sama.framework.app.menu.PortletMenu();
            if (menuEnabled && layoutDelegate != null) {
                this.onCreateOptionsMenu(menu);
            }
            layoutDelegate.populate(menu.getItems());
        }
        if (appViewer != null) {
            appViewer.setActivePortlet(this);
        }
    }

    public final int getRequestCode() {
        return requestCode;
    }

    @Override
    public void setContentView(int layoutResId) {
        // With a delegate, the layout is inflated into and attached to the delegate's content
        // group instead of replacing the window. Either way, refreshLayout then reapplies the
        // delegate's styles.
        if (layoutDelegate != null) {
            ViewGroup target = layoutDelegate.getContentView();
            ((LayoutInflater) getBaseContext().getSystemService("layout_inflater")).inflate(layoutResId, target);
        } else {
            super.setContentView(layoutResId);
        }

        refreshLayout();
    }

    public final void refreshLayout() {
        if (layoutDelegate != null) {
            layoutDelegate.applyStyles();
        }
    }

    protected final CanvasView getDataSource() {
        return dataSource;
    }

    /**
     * Only the extra list is cleared; items added with index 0 stay.
     */
    public final void clearExtraMenuItems() {
        state.extraMenuItems.removeAllElements();
    }

    public final int getScreenHeight() {
        return getWindowManager().getDefaultDisplay().getHeight();
    }

    public final int getScreenWidth() {
        return getWindowManager().getDefaultDisplay().getWidth();
    }
}
