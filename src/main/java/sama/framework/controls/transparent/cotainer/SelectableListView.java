/*
 * A ListView that records the position, text and ListItem type of the last clicked item. It can
 * also be told to stop intercepting touches, which HighlightTextView does while a text selection
 * is being dragged inside it.
 */
package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import sama.framework.controls.model.ListItem;

public class SelectableListView extends ListView {
    public String selectedText = "";
    public int selectedValue;
    public int selectedPosition;
    public boolean interceptDisabled = false;

    public SelectableListView(Context context) {
        super(context);
    }

    public SelectableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This runs only when called from a click listener. selectedValue changes only when the item's
     * class is exactly ListItem; otherwise it keeps its earlier value.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        Object obj = this.getAdapter().getItem(position);
        if (obj.getClass() == ListItem.class)
            selectedValue = ((ListItem) obj).type;
        selectedText = obj.toString();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, the list never takes the gesture from a child, so it does not scroll
        // during a text selection.
        if (interceptDisabled)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }
}
