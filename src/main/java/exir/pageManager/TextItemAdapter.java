/*
 * Adapts suggestion rows for an AutoCompleteField: each row comes from SuggestionAdapter's view,
 * which must be a TextView, and is passed to the field's onTextSet before it is returned for
 * display.
 */
package exir.pageManager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

final class TextItemAdapter extends SuggestionAdapter {
    final AutoCompleteField owner;

    TextItemAdapter(AutoCompleteField autoCompleteField, Activity activity, List data) {
        super(activity, data);
        owner = autoCompleteField;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        TextView itemView = (TextView) super.getView(index, convertView, parent);
        owner.onTextSet(itemView);
        return itemView;
    }
}
