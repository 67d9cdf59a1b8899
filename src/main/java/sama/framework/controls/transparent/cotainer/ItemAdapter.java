/*
 * Passes the labels array and the itemStyle layout resource straight to ArrayAdapter, which puts
 * each string into that layout's TextView.
 */
package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Adapter of a form spinner: one row per label, each inflated from the itemStyle layout.
 */
public class ItemAdapter extends ArrayAdapter<String> {

    public ItemAdapter(Context context, String[] labels, int itemStyle) {
        super(context, itemStyle, labels);
    }
}
