package sama.framework.app.transparentPortlet;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.call.Data;
import sama.framework.event.KeyPressEvent;
import sama.framework.util.Viewport;

/**
 * پورتلت‌ها JME با تغیر در رابط کاربری
 */
public class TransparentPortlet extends Portlet {
    public static int firstOption;
    public static int secondOption;
    public static int thirdOption;
    public static int fourthOption;
    protected TransparentGraphicalUtils graphicalUtils;
    protected short[] frameData;
    // The key event exir's pages take.
    protected KeyPressEvent keyEvent;
    protected boolean dirty;
    protected int currentState;
    protected int previousState;
    protected boolean paused;
    /**
     * Drawn J2ME-style; the list, form and gallery pages clear it before onCreate to use Android views.
     */
    protected boolean canvasMode = true;
    protected boolean hasScrollBar = true;
    /**
     * The page's skin; no page sets one on Android, so the pages' skin branches are skipped.
     */
    protected PortletSkin skin;

    /**
     * Returns a {@link sama.framework.util.Viewport} that they define visible part of the canvas.
     * This is decreased from whole canvas when user needs buttons or scroll bar on right, ...
     *
     * @return currently visible area on canvas
     */
    protected Viewport getVisibleArea() {
        // Covers the full screen. Subclasses shrink it for padding, buttons or scroll bars.
        return new Viewport(0, 0, AppViewer.getScreenWidth(), AppViewer.getScreenHeight());
    }

    /**
     * Constructor arguments are ignored.
     */
    public TransparentPortlet(boolean scroll) {
    }

    public TransparentPortlet(short[] frameData) {
    }

    public TransparentPortlet(Object o, Object o2) {
    }

    /**
     * false means not handled, which lets subclasses fall through to their own handling.
     */
    @Override
    public boolean onPointerPressed(int x, int y) {
        return false;
    }

    @Override
    public boolean onPointerDragged(int x, int y) {
        return false;
    }

    /**
     * Called by the list, form and gallery pages once their views are built: runs the command and
     * graphics hooks.
     */
    protected void finishCreate() {
        createCommands();
        initGraphics();
    }

    protected void createCommands() {
    }

    protected void initGraphics() {
    }

    /**
     * Fills the page's content; the multi-language page calls it from onCreate.
     */
    protected void loadContent() {
    }

    public void repaint() {
        getWindow().getDecorView().postInvalidate();
    }

    public void close() {
        finish();
    }

    /**
     * A list or gallery click places the default command (the selected menu item) like a menu choice.
     */
    public void placeCall(Data data) {
        onPortletMenuItem(new sama.framework.model.PortletMenuItem(data.id, data.name));
    }

    public int getPortletType() {
        return 0;
    }

    /**
     * @return index of the selected menu item; -1 for none
     */
    public int getMenuIndex() {
        return -1;
    }

    public void onKeyPressed(KeyPressEvent keyEvent) {
    }

    /**
     * Brings the page's lists up to date before another page shows; Android lists refresh
     * themselves, so the base does nothing.
     */
    public void refreshLists() {
    }
}
