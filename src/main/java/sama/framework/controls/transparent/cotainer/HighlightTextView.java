/*
 * Displays text with coloured highlight segments as spans and lets the user select text by long
 * press and drag. setSelectable installs HighlightLongClickListener and HighlightTouchListener.
 * They read and write this view's package fields (offsets, touchPoint, pressed, selecting) and
 * redraw through applyHighlights. The static activeView lets only one instance keep a drawn
 * selection. blockListTouch and allowListTouch switch touch interception off and on in an
 * enclosing SelectableListView for the length of a selection drag.
 */
package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.method.TextKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.controls.model.Segment;
import sama.framework.util.IntPoint;
import sama.framework.util.StringUtils;

public class HighlightTextView extends TextView {
    /**
     * The current selection range; 0 and 0 mean none. The overrides below report these instead of
     * TextView's own selection.
     */
    protected int selectionStart;
    protected int selectionEnd;

    /**
     * anchorOffset is the fixed end of a selection and focusOffset the end being dragged; the
     * listeners swap them as needed to keep their order.
     */
    protected int anchorOffset;
    protected int focusOffset;
    protected boolean pressed;
    /**
     * Position of the last ACTION_DOWN, used by getSelectedHighlight and by the long-click
     * handler.
     */
    protected IntPoint touchPoint;
    protected boolean selecting;
    /**
     * Listeners a caller set through the overridden setters; the selection listeners forward
     * events to them.
     */
    OnTouchListener touchListener;
    OnLongClickListener longClickListener;
    /**
     * Holds Segment objects; it is cast to Vector<Segment> where it is read.
     */
    Vector highlights;
    /**
     * Gets move events first while no selection drag is in progress; if it consumes one, any
     * selection is cleared.
     */
    OnTouchListener externalTouchListener;
    boolean selectable;
    GestureDetector gestureDetector;

    /**
     * Colours of the spans that draw the current selection, shared by all instances.
     */
    public static int backgroundColor = 0xFFA6D4E1;
    public static int textColor = 0xFF000000;

    /**
     * The instance that last received ACTION_DOWN, shared across all instances so a new touch
     * elsewhere clears the old selection.
     */
    static HighlightTextView activeView;

    public HighlightTextView(Context context) {
        super(context);
    }

    /**
     * Scroll offsets are added so x and y are in view coordinates. Integer.MIN_VALUE is returned
     * only while no layout exists yet.
     */
    int offsetAt(int x, int y) {
        int offset = Integer.MIN_VALUE;

        final Layout layout = getLayout();
        if (layout == null) {
            return offset;
        } else {
            final int line = layout.getLineForVertical(getScrollY() + y);
            return layout.getOffsetForHorizontal(line, getScrollX() + x);
        }
    }

    /**
     * Returns the first segment whose inclusive range [from, to] contains the touched
     * offset.
     */
    final Segment highlightAt(int x, int y) {
        int offset = offsetAt(x, y);

        if (highlights != null && highlights.size() > 0) {
            for (Segment h : (Vector<Segment>) highlights) {
                if (h.from <= offset && offset <= h.to)
                    return h;
            }
        }

        return null;
    }

    /**
     * Only the saved highlights survive the rebuild; the selection spans are dropped and the range
     * is reset to 0 and 0. anchorOffset and focusOffset are left as they were.
     */
    protected final void reapplyHighlights() {
        if (getText() != null) {
            final String text = getText().toString();
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            applyHighlights(highlights, ssb);
            setText(ssb);

            selectionStart = selectionEnd = 0;
        }
    }

    public final void setExternalTouchListener(OnTouchListener listener) {
        externalTouchListener = listener;
    }

    /**
     * The vector is also stored as this.highlights, so later redraws use it. Required segments
     * colour the text; others colour the background.
     */
    public final void applyHighlights(Vector highlights, SpannableStringBuilder ssb) {
        this.highlights = highlights;
        int color;

        if (this.highlights != null && this.highlights.size() > 0) {
            for (Segment h : (Vector<Segment>) this.highlights) {
                try {
                    color = StringUtils.parseColor(h.color);

                    if (h.required) {
                        ForegroundColorSpan span = new ForegroundColorSpan(color);
                        if (h.from >= 0 && h.to >= 0 && h.from != h.to) //initial guard to prevent crashing
                            ssb.setSpan(span, h.from, h.to, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        BackgroundColorSpan span = new BackgroundColorSpan(color);
                        if (h.from >= 0 && h.to >= 0 && h.from != h.to) //initial guard to prevent crashing
                            ssb.setSpan(span, h.from, h.to, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                } catch (Exception ex) {
                    if (h != null) {
                        System.out.println(">>>> error in highlight by id : " + h.end + " from :" + h.from + " to : " + h.to + "  -- : " + ex.getMessage());
                    }
                }
            }
        }
    }

    /**
     * The listeners are installed through super so touchListener and longClickListener keep the
     * caller's own. Calling setOnTouchListener or setOnLongClickListener afterwards replaces the
     * installed listener with the caller's.
     */
    public final void setSelectable(boolean value) {
        selectable = value;
        super.setLongClickable(true);
        super.setOnLongClickListener(new HighlightLongClickListener(this));
        super.setOnTouchListener(new HighlightTouchListener(this));
    }

    /**
     * null until the view has been touched at least once.
     */
    public final Segment getSelectedHighlight() {
        return (touchPoint == null) ?
                null : highlightAt(touchPoint.x, touchPoint.y);
    }

    /**
     * Lets an enclosing SelectableListView intercept touches again. The search stops at the first
     * ScrollView or ListView, so a ScrollView nearer than the list leaves the flag unchanged.
     */
    protected final void allowListTouch() {
        ViewParent parent = this.getParent();
        if (parent == null)
            this.setScrollContainer(false);
        else {

            View ancestor = (View) parent;
            // Climbs to the nearest ScrollView or ListView; past the window's root view it stops
            // with null.
            while (ancestor != null && !ScrollView.class.isAssignableFrom(ancestor.getClass()) && !ListView.class.isAssignableFrom(ancestor.getClass()))
                ancestor = ancestor.getParent() instanceof View ? (View) ancestor.getParent() : null;

            if (ancestor != null && !ScrollView.class.isAssignableFrom(ancestor.getClass()) &&
                    SelectableListView.class.isAssignableFrom(ancestor.getClass()))
                ((SelectableListView) ancestor).interceptDisabled = false;
        }
    }

    /**
     * Same search as allowListTouch, but sets the flag so the list cannot take the drag away from
     * a text selection.
     */
    protected final void blockListTouch() {
        ViewParent parent = this.getParent();
        if (parent == null)
            this.setScrollContainer(false);
        else {
            View ancestor = (View) parent;
            while (ancestor != null && !ScrollView.class.isAssignableFrom(ancestor.getClass()) && !ListView.class.isAssignableFrom(ancestor.getClass()))
                ancestor = ancestor.getParent() instanceof View ? (View) ancestor.getParent() : null;

            if (ancestor != null && !ScrollView.class.isAssignableFrom(ancestor.getClass()) &&
                    SelectableListView.class.isAssignableFrom(ancestor.getClass()))
                ((SelectableListView) ancestor).interceptDisabled = true;
        }
    }

    /**
     * Removes only the first segment whose end field matches. The break is needed because removing
     * inside a for-each and then continuing throws ConcurrentModificationException. The text is
     * not redrawn here; reapplyHighlights does that.
     */
    public final void removeHighlight(int end) {
        if (highlights != null && highlights.size() > 0) {
            for (Segment h :
                    (Vector<Segment>) highlights) {
                if (h.end == end) {
                    highlights.remove(h);
                    break;
                }
            }
        }
    }

    @Override
    public int getSelectionEnd() {
        return selectionEnd;
    }

    @Override
    public int getSelectionStart() {
        return selectionStart;
    }

    /**
     * The view's touches also go to listener (ExirMultiContentPage turns pages on a fling); the
     * view then keeps the whole gesture.
     */
    public final void setGestureListener(GestureDetector.OnGestureListener listener) {
        gestureDetector = new GestureDetector(getContext(), listener);
    }

    /**
     * With a detector set, every event goes to both the detector and TextView. Returning true
     * keeps the rest of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            return super.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    /**
     * An editable view takes typed text; one that is not has no key listener.
     */
    public final void setEditable(boolean editable) {
        setKeyListener(editable ? TextKeyListener.getInstance() : null);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // The super call replaces any HighlightLongClickListener installed by setSelectable. The
        // field keeps l so that listener can still forward to it.
        super.setOnLongClickListener(l);
        longClickListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
        // Likewise, this replaces the installed HighlightTouchListener.
        touchListener = l;
    }
}
