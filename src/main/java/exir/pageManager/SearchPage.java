/*
 * Backs a search page. showPage launches ExirSearchPage with an ObjectStore key for this holder.
 * SearchTask uses setVariable and getVariableText to record search texts and counts.
 * onResultSelected copies the tapped hit into variables before it runs the pageClick command.
 * Variable names come from attributes of the definition node, so an absent attribute only means
 * that value is not stored.
 */
package exir.pageManager;

import android.content.Intent;

import com.ralvivik.mobile.portal.layout.PageBase;
import com.saba.DefaultApp;

import exir.base.Page;
import exir.commands.CommandNode;
import exir.context.PageContext;
import exir.variables.Variable;
import exir.variables.VariableScope;
import utils.registry.ObjectStore;

/**
 * Holder of a "search" page definition: opens ExirSearchPage, and sets the find variables the
 * definition names when a search runs and when a hit is tapped.
 */
public final class SearchPage extends FormPageBase {

    public SearchPage(CommandNode def, PageContext pageContext, VariableScope parentScope, PageBase layoutDelegate, Page owner) {
        super(def, pageContext, parentScope, layoutDelegate, owner);
    }

    @Override
    public final boolean opensActivity() {
        return true;
    }

    @Override
    protected final void showPage() {
        Intent intent = new Intent(DefaultApp.context, ExirSearchPage.class);
        intent.putExtra("holder", ObjectStore.getInstance().put(this));
        startPage(intent);
    }

    /** Sets the named variable; a missing name or variable sets nothing. */
    final void setVariable(String name, String value) {
        // An empty name is treated like null and never reaches getVariable.
        Variable var = name == null || name.length() == 0 ? null : getVariable(name);
        if (var != null)
            var.setValue(value);
    }

    /** The named variable's text; null when there is none. */
    final String getVariableText(String name) {
        Variable var = name == null || name.length() == 0 ? null : getVariable(name);
        return var == null ? null : var.getValue();
    }

    /**
     * A hit was tapped: its row id, column and table go into findIdVariable, findColumnVariable
     * and findTableVariable, then the command entry that is activated on pageClick runs.
     */
    final void onResultSelected() {
        ExirSearchPage page = (ExirSearchPage) currentPage;
        // All three variables are set before the command runs, so the command can read the tapped
        // hit's ordinal, name and value.
        setVariable(node.getAttribute(null, "findIdVariable"), String.valueOf(page.getSelectedOrdinal()));
        setVariable(node.getAttribute(null, "findColumnVariable"), page.getSelectedName());
        setVariable(node.getAttribute(null, "findTableVariable"), page.getSelectedValue());
        CommandNode commands = getCommandNode();
        CommandNode entry = commands == null ? null : commands.find("activateOn", "pageClick");
        if (entry != null)
            handleCommand(Integer.parseInt(entry.getAttribute(this, "id")));
    }
}
