// Stand-in for the drag-sort list library's DragSortListView (com.mobeta.android.dslv; not on Maven Central).
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that reports where a touch went down, and reports a row dragged sideways past half the
 * list's width as removed.
 */
public class DragSortListView extends ListView {
    /** Hears a row dragged out of the list. */
    public interface RemoveListener {
        void remove(int which);
    }

    private OnPositionListener positionListener;
    private RemoveListener removeListener;
    private float downX;
    private int downPosition = INVALID_POSITION;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPositionListener(OnPositionListener listener) {
        positionListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (positionListener != null)
                positionListener.pointDown((int) ev.getRawX(), (int) ev.getRawY());
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION
                && Math.abs(ev.getX() - downX) > getWidth() / 2 && removeListener != null) {
            removeListener.remove(downPosition);
            downPosition = INVALID_POSITION;
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
