/*
 * Forwards list item clicks on an AutoCompleteField to its selectAt method, passing the list and
 * the clicked position while dropping the view and row id.
 */
package exir.pageManager;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final AutoCompleteField owner;

    ItemClickForwarder(AutoCompleteField autoCompleteField) {
        owner = autoCompleteField;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long itemId) {
        owner.selectAt(adapterView, index);
    }
}
