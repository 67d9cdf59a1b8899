package exir.pageManager;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import exir.data.DataRow;
import sama.framework.controls.transparent.cotainer.SelectableListView;

// Takes the id of a clicked DataRow as the selected value.
final class SelectionListView extends SelectableListView {
    final FormBuilder owner;

    SelectionListView(FormBuilder formBuilder, Context context) {
        super(context);
        owner = formBuilder;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
        // The base handler runs first; the row key then replaces whatever value it stored.
        super.onItemClick(adapterView, view, index, id);
        Object item = getAdapter().getItem(index);
        // An exact class match, so subclasses of DataRow keep the value the base handler set.
        if(item.getClass() == DataRow.class) {
            selectedValue = ((DataRow) item).getId();
        }
    }
}
