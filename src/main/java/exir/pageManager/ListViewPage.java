/*
 * A holder for a list page. The base constructor calls createPage, which makes an ExirListviewPage
 * object, and then showPage starts the real Activity through an ObjectStore id. That Activity
 * attaches itself and calls buildContent, which stores the data source table and fills the list
 * with the display column. A tap stores the position and dispatches the selection signal. The
 * three pageCommands copy a column of the selected row into variables named by the command's
 * scope.
 */
package exir.pageManager;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.layout.PageBase;
import com.ralvivik.mobile.portal.layout.adapter.SwipeListAdapter;
import com.saba.DefaultApp;
import com.saba.R;

import java.util.Vector;

import exir.base.Page;
import exir.command.CommandExecutor;
import exir.commands.CommandNode;
import exir.context.PageContext;
import exir.data.DataRow;
import exir.data.DataTable;
import exir.variables.VariableScope;
import utils.registry.ObjectStore;

/**
 * Holder of a "listview" page: lists the rows of its data source (params datasource, displayField,
 * valueField, imageField) in an ExirListviewPage; a tap selects a row and dispatches
 * selectedChangeSignal, and the listviewGetSelectedId/Title/Image commands read the selected row.
 */
public class ListViewPage extends FormPageBase {
    /** The selected row's position; -1 for none. */
    public int selectedItem = -1;
    /**
     * Set by buildContent. removeItem and the pageCommands use it, so until buildContent has run
     * it is null.
     */
    private DataTable table;

    public ListViewPage(CommandNode def, PageContext pageContext, VariableScope scope, PageBase layoutDelegate, Page owner) {
        super(def, pageContext, scope, layoutDelegate, owner);
    }

    @Override
    protected void createPage() {
        // An unattached object; attachPage later replaces currentPage with the started Activity.
        currentPage = new ExirListviewPage(this);
    }

    @Override
    public boolean opensActivity() {
        return true;
    }

    @Override
    protected void showPage() {
        Intent intent = new Intent(DefaultApp.appContext, ExirListviewPage.class);
        // The holder goes into the ObjectStore, and only its int key travels in the intent;
        // ExirListviewPage.onCreate fetches the holder back with that key.
        intent.putExtra("holder", ObjectStore.getInstance().put(this));
        startPage(intent);
    }

    /** Lists the titles of the data source's rows in the attached page. */
    @Override
    public void buildContent() {
        // The datasource param names a variable, and that variable's table is the list's source.
        table = getVariable(node.getParam((FormPageBase) null, "datasource")).getTable();
        int displayIndex = table.getColumnIndex(node.getParam(this, "displayField"));
        Vector titles = new Vector();
        for (int i = 0; i < table.getCount(); i++) {
            // One title per row, in table order, so list position i is table row i.
            // onItemSelected, removeItem and the pageCommands rely on that.
            titles.addElement(table.getRow(i).getValue(displayIndex));
        }
        ListView list = (ListView) currentPage.findViewById(R.id.list);
        // Its rows slide under a swipe (SwipeTouchListener reads the adapter's touched row).
        list.setAdapter(new SwipeListAdapter(currentPage, titles));
    }

    /** A tap on a row (ExirListviewPage.selectItem). */
    void onItemSelected(int position) {
        // The position is stored before the signal goes out, so the signal's handlers already read
        // the new selection through the pageCommands.
        selectedItem = position;
        String signal = node.getParam(this, "selectedChangeSignal");
        if (signal != null) {
            pageContext.dispatchSignal(signal);
        }
    }

    /** Drops the row from the data source and the list (a drag-sort list's remove). */
    public void removeItem(int position) {
        // Removes from the table's own rows, then clears the selection and rebuilds the list.
        // Removing position 2 of 5 leaves 4 titles, and the former row 3 is now at position 2. A
        // position out of range throws.
        table.getRows().removeElementAt(position);
        selectedItem = -1;
        buildContent();
    }

    @Override
    public boolean handleCommand(CommandExecutor executor, String commandName, VariableScope scope) {
        // The base handles no names, so every name falls through to the checks below.
        if (super.handleCommand(executor, commandName, scope)) {
            return true;
        }
        // All three commands share this lookup. With no selection (-1), each writes its empty
        // value.
        DataRow row = selectedItem < 0 ? null : table.getRow(selectedItem);
        if ("listviewGetSelectedId".equals(commandName)) {
            String value = row == null ? null : row.getValue(table.getColumnIndex(node.getParam(this, "valueField")));
            // The target variable is named by the selectedId value of the command's scope. With no
            // selection this writes -1; otherwise the value column's text is parsed, so "42" gives
            // 42, and non-numeric text throws NumberFormatException.
            executor.getVariable(scope.getVariable("selectedId").asString()).setValue(value == null ? -1 : Integer.parseInt(value));
        } else if ("listviewGetSelectedTitle".equals(commandName)) {
            String title = row == null ? null : row.getValue(table.getColumnIndex(node.getParam(this, "displayField")));
            // Works like selectedId, but reads the display column and writes "" for no selection
            // or a null cell.
            executor.getVariable(scope.getVariable("selectedTitle").asString()).setValue(title == null ? "" : title);
        } else if ("listviewGetSelectedImage".equals(commandName)) {
            String image = row == null ? null : row.getValue(table.getColumnIndex(node.getParam(this, "imageField")));
            // The image column is copied as text, with "" for no selection or a null cell.
            executor.getVariable(scope.getVariable("selectedImage").asString()).setValue(image == null ? "" : image);
        } else {
            // An unknown name gives false, reporting the command as not handled.
            return false;
        }
        return true;
    }
}
