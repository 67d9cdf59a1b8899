package sama.framework.app.transparentPortlet;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Vector;

import exir.layout.LayoutElement;
import exir.layout.LayoutManager;
import exir.pageManager.PageStyle;
import sama.framework.app.dialog.LayoutDialog;
import sama.framework.controls.model.Segment;
import sama.framework.controls.transparent.Defaults;
import sama.framework.controls.transparent.cotainer.ControlContainer;
import sama.framework.controls.transparent.cotainer.GestureHandler;
import sama.framework.controls.transparent.cotainer.HighlightTextView;
import sama.framework.util.IntPoint;
import sama.framework.util.Theme;
import sama.framework.util.StringUtils;
import sama.framework.util.Viewport;

/**
 * مسئولیت: کنترل عملیات اصلی مربوط به صحفه کامل
 */
public abstract class TransparentMultiContentPortlet extends TransparentPortlet {
    /**
     * This layout must sit inside a ScrollView, because findNext casts its parent to one.
     */
    protected LinearLayout contentLayout;
    protected boolean rightToLeft;
    public HighlightTextView currentMatch;
    /**
     * Position in currentMatch's text where the next search starts.
     */
    int searchOffset;
    private IntPoint lastTouch;
    /**
     * گوش دادن به رویداهای لمسی و کشیدن صحفه
     */
    public GestureHandler gestureHandler;
    /**
     * The last text block added to contentLayout.
     */
    protected HighlightTextView textView;
    /**
     * The controls of the J2ME drawing (pages without Android views).
     */
    protected ControlContainer container = new ControlContainer();
    /**
     * The page's style names, from its holder.
     */
    protected PageStyle style;

    public TransparentMultiContentPortlet() {
        super(null, Boolean.valueOf(false));
    }

    public TransparentMultiContentPortlet(boolean scroll) {
        super(null, Boolean.valueOf(false));
    }

    public TransparentMultiContentPortlet(short[] frameData) {
        super(frameData, Boolean.valueOf(false));
    }

    public TransparentMultiContentPortlet(short[] frameData, boolean scroll) {
        super(frameData);
    }

    /**
     * Finds the next occurrence of the text typed in the given field, highlights it and scrolls to it.
     * The search continues after the previous match and starts over when nothing more is found.
     */
    static void findNext(TransparentMultiContentPortlet portlet, String fieldId, LayoutElement layoutContainer) {
        boolean found = true;
        EditText searchField = (EditText) layoutContainer.getChild(fieldId).view;
        String query = "";
        if (searchField != null && searchField.getText() != null) {
            query = searchField.getText().toString();
        }
        if (portlet.contentLayout != null) {
            int childCount = portlet.contentLayout.getChildCount();
            // The scan resumes at the view of the previous match, or at the first view.
            int index = Math.max(0, portlet.contentLayout.indexOfChild(portlet.currentMatch));
            while (true) {
                if (index >= childCount) {
                    found = false;
                    break;
                }
                View child = portlet.contentLayout.getChildAt(index);
                // Classes must match exactly, so subclasses of HighlightTextView are not searched.
                if (HighlightTextView.class == child.getClass()) {
                    HighlightTextView textView = (HighlightTextView) child;
                    String text = textView.getText().toString();
                    // Moving to a different view restarts the offset at 0.
                    if (portlet.currentMatch != textView) {
                        portlet.searchOffset = 0;
                    }
                    // An empty or missing query matches at the current offset.
                    int matchIndex = text.indexOf(query, portlet.searchOffset);
                    if (matchIndex >= 0) {
                        String highlightColor = Theme.getInstance().highlightColor;
                        // An empty or missing theme color falls back to a fixed ARGB value.
                        String color = highlightColor == null || highlightColor.length() <= 0 ? "#cc87AFFD" : highlightColor;
                        int[] range = StringUtils.expandSelection(text, matchIndex, query.length() + matchIndex);
                        Segment style = new Segment(0, 0, range[0], range[1], color, true, false);
                        Vector styles = new Vector();
                        styles.addElement(style);
                        SpannableStringBuilder builder = new SpannableStringBuilder(text);
                        textView.applyHighlights(styles, builder);
                        textView.setText(builder);
                        textView.postInvalidate();
                        Layout textLayout = textView.getLayout();
                        // The scroll target is the view's top plus the top of the line holding the
                        // match.
                        int lineTop = textLayout.getLineTop(textLayout.getLineForOffset(matchIndex));
                        int scrollY = textView.getTop() + lineTop;
                        ((ScrollView) portlet.contentLayout.getParent()).scrollTo(0, scrollY);
                        // The next search starts one past the end of the highlight.
                        portlet.searchOffset = range[1] + 1;
                        portlet.currentMatch = textView;
                        break;
                    }
                }
                index++;
            }
            // No match in any view resets the state, so the next call starts again from the first
            // view.
            if (!found) {
                portlet.currentMatch = null;
                portlet.searchOffset = 0;
            }
        }
    }

    public final void bindButtons(String portletName, final String fieldId, final String buttonClose, final String buttonSearch, final String buttonNext, final Object data) {
        LayoutManager layoutManager = LayoutManager.instance;
        // Nothing is bound when no LayoutManager instance exists.
        if (layoutManager != null) {
            final LayoutDialog searchDialog = new LayoutDialog(this, portletName, data);
            LayoutElement layoutContainer = layoutManager.getElement(portletName);
            // The search button starts a search and the next button finds the next match. Both
            // listeners get fieldId and the same container.
            LayoutElement searchButton = layoutContainer.getChild(buttonSearch);
            LayoutElement nextButton = layoutContainer.getChild(buttonNext);
            ((TextView) searchButton.view).setOnClickListener(new SearchClickListener(this, fieldId, layoutContainer, searchDialog));
            ((TextView) nextButton.view).setOnClickListener(new FindNextClickListener(this, fieldId, layoutContainer));
            ((TextView) layoutContainer.getChild(buttonClose).view).setOnClickListener(new CloseClickListener(this, searchDialog));
            // The dialog is shown on the UI thread.
            runOnUiThread(new DialogShowTask(this, searchDialog));
        }
    }

    /**
     * Shows the previous or next page of content; a fling on the text calls them.
     */
    protected void onPrevious() {
    }

    protected void onNext() {
    }

    /**
     * The drawing context of the J2ME drawing.
     */
    protected final TransparentGraphicalUtils getTransparentContext() {
        return graphicalUtils;
    }

    @Override
    public final boolean onPointerPressed(int x, int y) {
        lastTouch = new IntPoint(x, y);
        // gestureHandler must be set before touch events arrive.
        gestureHandler.pressed = true;
        // TransparentPortlet's version returns false, so gestureHandler decides whether the press
        // is consumed.
        if (!super.onPointerPressed(x, y)) {
            if (gestureHandler.onPress(x, y)) {
                repaint();
                System.gc();
            } else {
                return false;
            }
        }
        return true; // stop events here
    }

    @Override
    public final boolean onPointerDragged(int x, int y) {
        if (!super.onPointerDragged(x, y)) {
            gestureHandler.onDrag(x, y);
        }
        // Drags are always reported as consumed.
        return true;
    }

    @Override
    public final void onPointerReleased() {
        gestureHandler.release();
        super.onPointerReleased();
    }

    @Override
    protected final Viewport getVisibleArea() {
        // Reserve Defaults.padding on one side; which side depends on the text direction
        Viewport visibleArea = new Viewport(super.getVisibleArea());
        // Example with padding 10 over 0,0,480,800: right-to-left gives y 10 and height 790;
        // otherwise x 10 and width 470.
        if (rightToLeft) {
            visibleArea.y += Defaults.padding;
            visibleArea.height -= Defaults.padding;
        } else {
            visibleArea.x += Defaults.padding;
            visibleArea.width -= Defaults.padding;
        }
        return visibleArea;
    }
}
