/*
 * Draws each item with the platform's one-line dropdown row. Filtering is ArrayAdapter's own,
 * which matches the typed text against each item's toString.
 */
package exir.pageManager;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The suggestion list of an AutoCompleteField: one text row per item, filtered by the typed text.
 */
class SuggestionAdapter extends ArrayAdapter {

    SuggestionAdapter(Activity activity, List items) {
        // The row layout is a single TextView, as TextItemAdapter expects.
        super(activity, android.R.layout.simple_dropdown_item_1line, items);
    }
}
