/*
 * Backs a menu page with an Android activity. showPage launches ExirMenuPage and passes it an
 * ObjectStore key for this holder. attachPage takes the activity instance, showNativeItems fills
 * its list from the children of the command node, and selectItem runs the command of a tapped row.
 * Row index and command child index are the same number, and that is what ties a tap back to its
 * command.
 */
package exir.pageManager;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.layout.PageBase;
import com.saba.R;

import java.util.Vector;

import exir.base.Page;
import exir.commands.CommandNode;
import exir.context.PageContext;
import exir.variables.VariableScope;
import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.controls.transparent.cotainer.ContainerItem;
import utils.registry.ObjectStore;

/**
 * Holder of a "menu" page: its items are the definition's commands, listed on an ExirMenuPage;
 * tapping one runs its doCommand.
 */
public final class MenuHolder extends FormPageBase {
    /**
     * Set by createPage, then replaced by attachPage with the activity instance that was actually
     * launched.
     */
    private ExirMenuPage page;

    public MenuHolder(CommandNode def, PageContext pageContext, VariableScope scope, PageBase layoutDelegate, Page owner) {
        super(def, pageContext, scope, layoutDelegate, owner);
    }

    @Override
    protected void createPage() {
        page = new ExirMenuPage(this);
        // Also stored as currentPage so the base class works on the same page object.
        currentPage = page;
    }

    @Override
    public boolean opensActivity() {
        return true;
    }

    @Override
    protected void showPage() {
        Intent intent = new Intent(AppViewer.getContext(), ExirMenuPage.class);
        // The extra carries an ObjectStore key, not the holder itself, so the launched activity
        // looks this holder up by that key.
        intent.putExtra("holder", ObjectStore.getInstance().put(this));
        startPage(intent);
    }

    @Override
    public void attachPage(Portlet menuPage) {
        // The cast requires the attached portlet to be an ExirMenuPage.
        page = (ExirMenuPage) menuPage;
        super.attachPage(menuPage);
    }

    /** Lists the captions of the definition's commands in the page's list. */
    public void showNativeItems() {
        Vector captions = new Vector();
        CommandNode commands = getCommandNode();
        // A null command node leaves the list empty. Caption i comes from child i, so the third
        // row maps to the third command.
        for (int i = 0; commands != null && i < commands.children.size(); i++)
            captions.addElement(((CommandNode) commands.children.elementAt(i)).getAttribute(this, "caption"));
        ListView list = (ListView) page.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter(page, android.R.layout.simple_list_item_1, captions));
        // The page itself receives the item clicks.
        list.setOnItemClickListener(page);
    }

    /**
     * Shows the items of a drawn container item, the root ones for null. Pages are not drawn on a
     * canvas here, so the root items go to the same list.
     */
    public void showItems(ContainerItem item) {
        // The item argument is not read; every call lists the whole command list again.
        showNativeItems();
    }

    /** Runs the command of the tapped row. */
    public void selectItem(int index) {
        CommandNode entry = (CommandNode) getCommandNode().children.elementAt(index);
        // The entry's "id" attribute must parse as an int; a missing or non-numeric id throws
        // NumberFormatException.
        handleCommand(Integer.parseInt(entry.getAttribute(this, "id")));
    }
}
