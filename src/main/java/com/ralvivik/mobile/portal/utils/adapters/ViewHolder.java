/*
 * Holds a calendar cell's day label, so CalendarDayAdapter can skip findViewById when a view is
 * recycled.
 */
package com.ralvivik.mobile.portal.utils.adapters;

import android.widget.TextView;

final class ViewHolder {
    public TextView label;
}
