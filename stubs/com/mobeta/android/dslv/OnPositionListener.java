// Stand-in for the drag-sort list library's touch-point listener (com.mobeta.android.dslv; not on Maven Central).
package com.mobeta.android.dslv;

/**
 * Hears where a touch on a DragSortListView went down.
 */
public interface OnPositionListener {
    void pointDown(int x, int y);
}
