// Stand-in for the drag-sort list library's DragSortListView (com.mobeta.android.dslv; not on Maven Central).
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView that reports where a touch went down; a long press on a row (which the list's own
 * long-click listener also hears) starts that row's drag, and the dragged row let go sideways past
 * half the list's width is reported as removed.
 */
public class DragSortListView extends ListView implements AdapterView.OnItemLongClickListener {
    /** Hears a row dragged out of the list. */
    public interface RemoveListener {
        void remove(int which);
    }

    private OnPositionListener positionListener;
    private RemoveListener removeListener;
    private OnItemLongClickListener longClickListener;
    private float downX;
    private int dragPosition = INVALID_POSITION;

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
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
        super.setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        dragPosition = position;
        return longClickListener != null && longClickListener.onItemLongClick(parent, view, position, id);
    }

    /**
     * Unlike the library, which floats a copy of the dragged row under the finger and reorders
     * rows through a drop listener, this stub moves nothing: a release only reports a removal or
     * passes the event on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragPosition = INVALID_POSITION;
            if (positionListener != null)
                positionListener.pointDown((int) ev.getRawX(), (int) ev.getRawY());
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragPosition != INVALID_POSITION) {
            int which = dragPosition;
            dragPosition = INVALID_POSITION;
            if (Math.abs(ev.getX() - downX) > getWidth() / 2 && removeListener != null) {
                removeListener.remove(which);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
