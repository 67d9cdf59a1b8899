package exir.pageManager;

import android.view.View;
import android.widget.AdapterView;

import exir.data.DataRow;
import exir.commands.CommandNode;
import sama.framework.controls.transparent.cotainer.SelectableListView;

// Handles item clicks on the list view: updates the selection and
// dispatches the selectedChangeSignal, if one is set.
final class ItemSelectListener implements AdapterView.OnItemClickListener {
    final AdapterLoader owner;
    private final SelectableListView listView;
    private final CommandNode signalContext;

    ItemSelectListener(AdapterLoader adapterLoader, SelectableListView listView, CommandNode signalContext) {
        this.owner = adapterLoader;
        this.listView = listView;
        this.signalContext = signalContext;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int index, long id) {
        // Lets the list view update its own selection before the value is read.
        listView.onItemClick(adapterView, view, index, id);
        Object item = this.listView.getAdapter().getItem(index);
        // Only exact DataRow items supply their id as the selected value.
        if(item.getClass() == DataRow.class) {
            this.listView.selectedValue = ((DataRow) item).getId();
        }

        // The signal is read on every click, so later changes to the parameter take effect.
        String signal = signalContext.getParam(owner.owner, "selectedChangeSignal");
        // Without a selectedChangeSignal the click only updates the selection.
        if(signal != null) {
            owner.owner.pageContext.dispatchSignal(signal);
        }
    }
}
