package sama.framework.app.transparentPortlet;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.event.KeyCommand;
import sama.framework.util.Viewport;

/**
 * پورتلت‌ها JME با تغیر در رابط کاربری
 */
public class TransparentPortlet extends Portlet {
    public static int HEADER_OPTION;
    public static int PAGING_OPTION;
    public static int MARKER_OPTION;
    public static int DIRECTION_OPTION;
    protected TransparentGraphicalUtils graphicalUtils;
    protected short[] frameData;
    protected KeyCommand keyEvent;
    protected boolean dirty;
    protected int currentState;
    protected int previousState;
    protected boolean paused;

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
}
