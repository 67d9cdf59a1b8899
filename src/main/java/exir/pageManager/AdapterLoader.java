/*
 * Runs on a Runnable to build the adapter for a selectable list view from a data table and to wire
 * that view's item clicks. run() first resolves the defaultId parameter through the owning
 * FormBuilder's node. It then walks the table rows once, collecting ListItem values and the
 * position to select. Finally it hands either the page's adapter factory or the page's plain list
 * adapter the same highlight settings. The ItemSelectListener made here reaches back through
 * owner.owner to the FormBuilder to read and dispatch the selectedChangeSignal.
 */
package exir.pageManager;

import android.widget.ListView;

import java.util.Enumeration;
import java.util.Vector;

import exir.data.DataRow;
import exir.data.DataTable;
import exir.commands.CommandNode;
import sama.framework.controls.model.ListItem;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.util.StringUtils;

// Fills the list view from the table rows and selects the row whose
// value matches the defaultId parameter.
final class AdapterLoader implements Runnable {
    /**
     * Package-visible so ItemSelectListener can reach the FormBuilder's parameters and page
     * context through owner.owner.
     */
    final FormBuilder owner;
    private final DataTable dataSet;
    private final String displayField;
    private final String valueField;
    private final String textProfile;
    private final SelectableListView listView;
    private final String textProfileAlter;
    /**
     * Start, length and color of the highlighted text span, passed unchanged to whichever adapter
     * run() creates.
     */
    private final int selectedTextStart;
    private final int selectedTextLength;
    private final int selectedTextColor;
    private final CommandNode signalContext;
    /**
     * Row position to highlight and scroll to; run() resets it to 0, so when no row matches
     * defaultId the first row is selected.
     */
    private int selectedIndex;

    AdapterLoader(FormBuilder formBuilder, DataTable table, String displayField,
                  String valueField, String textProfile, SelectableListView listView,
                  String textProfileAlter, int selectedTextStart, int selectedTextLength, int selectedTextColor,
                  CommandNode signalContext) {
        this.owner = formBuilder;
        this.dataSet = table;
        this.displayField = displayField;
        this.valueField = valueField;
        this.textProfile = textProfile;
        this.listView = listView;
        this.textProfileAlter = textProfileAlter;
        this.selectedTextStart = selectedTextStart;
        this.selectedTextLength = selectedTextLength;
        this.selectedTextColor = selectedTextColor;
        this.signalContext = signalContext;
    }

    @Override
    public final void run() {
        int defaultId = -1;
        String defaultIdParam = owner.node.getParam(owner, "defaultId");
        if(defaultIdParam != null) {
            // Without the parameter defaultId stays -1, and a row whose value cell holds -1 would
            // still match it.
            defaultId = StringUtils.parseInt(defaultIdParam, -1);
        }

        int textColumnIndex = dataSet.getColumnIndex(displayField);
        int valueColumnIndex = dataSet.getColumnIndex(valueField);
        // rows() enumerates from the first row each time, so the table needs no rewind.

        Vector items = new Vector();
        selectedIndex = 0;
        int index = 0;
        Enumeration rows = dataSet.rows();
        while(rows.hasMoreElements()) {
            DataRow row = (DataRow) rows.nextElement();
            // The value cell must be integer text: Integer.valueOf throws NumberFormatException on
            // anything else, which ends run() before any adapter is set.
            int value = Integer.valueOf(row.getValue(valueColumnIndex)).intValue();
            // With duplicate values the last matching row wins; values 5, 7, 5 with defaultId 5
            // give selectedIndex 2.
            if(defaultId == value) {
                selectedIndex = index;
            }
            String cell = row.getValue(textColumnIndex);
            items.addElement(new ListItem(value, cell));
            index++;
        }

        // The factory adapter is used only when a text profile is named and a factory exists. It
        // reads the table itself, not the items built above.
        if(textProfile != null && textProfile.length() > 0
                && owner.formPage.adapterFactory != null) {
            listView.setAdapter(owner.formPage.adapterFactory.createAdapter(
                    listView, null, textProfile,
                    textProfileAlter == null ? "" : textProfileAlter,
                    dataSet, owner.variables, selectedTextStart, selectedTextLength, selectedIndex, selectedTextColor));
        } else {
            // A null textProfileAlter reaches both adapters as an empty string.
            listView.setAdapter(owner.formPage.createListAdapter(items, textProfile,
                    textProfileAlter == null ? "" : textProfileAlter, selectedTextStart, selectedTextLength, selectedIndex, selectedTextColor));
        }
        listView.setOnItemClickListener(new ItemSelectListener(this, listView, signalContext));
        listView.setItemsCanFocus(true);
        // Only one row stays checked.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelection(selectedIndex);
    }
}
