/*
 * Backs a language picker. showPage launches ExirMultiLanguageListPage with an ObjectStore key for
 * this holder. buildContent fills that page's list with one item per entry of Language's list.
 * onItemClicked makes the picked language current and then runs the definition's pageClick
 * command. An item's position is its language's index in Language's list, which lets the selection
 * map back to a language.
 */
package exir.pageManager;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvivik.mobile.portal.layout.PageBase;
import com.saba.DefaultApp;
import com.saba.R;

import java.util.Vector;

import exir.base.Page;
import exir.commands.CommandNode;
import exir.context.PageContext;
import exir.lang.Language;
import exir.lang.LanguageEntry;
import exir.variables.VariableScope;
import sama.framework.controls.model.SelectionSet;
import sama.framework.controls.transparent.cotainer.SelectableListAdapter;
import utils.registry.ObjectStore;

/**
 * Holder of a "multiLanguageList" page definition: opens ExirMultiLanguageListPage with the
 * enabled languages, and makes the tapped one the current language.
 */
public final class MultiLanguageListPage extends FormPageBase {

    public MultiLanguageListPage(CommandNode def, PageContext pageContext, VariableScope parentScope, PageBase layoutDelegate, Page owner) {
        super(def, pageContext, parentScope, layoutDelegate, owner);
    }

    @Override
    public final boolean opensActivity() {
        return true;
    }

    @Override
    protected final void showPage() {
        Intent intent = new Intent(DefaultApp.context, ExirMultiLanguageListPage.class);
        // The launched activity finds this holder through the key in the extra.
        intent.putExtra("holder", ObjectStore.getInstance().put(this));
        startPage(intent);
    }

    /**
     * Lists the languages; an item's position is its language's index. Every language is listed:
     * enabled marks a right-to-left one (Language.isEnabled right-aligns the form).
     */
    @Override
    public final void buildContent() {
        // Requires currentPage to already be the launched ExirMultiLanguageListPage.
        ExirMultiLanguageListPage page = (ExirMultiLanguageListPage) currentPage;
        Vector languages = Language.getInstance().getLanguages();
        // A null language list leaves the page without items.
        for (int i = 0; languages != null && i < languages.size(); i++) {
            LanguageEntry language = (LanguageEntry) languages.elementAt(i);
            SelectionSet item = new SelectionSet();
            item.position = i;
            item.name = language.text;
            page.addItem(item);
        }
        ListView list = (ListView) page.findViewById(R.id.list);
        // Both flags are read once here, so a mode change after buildContent is not seen by rows
        // created later.
        final boolean cardMode = page.isCardMode();
        // The page controller's touch listener clicks the item in a select mode or for a pageClick
        // popup; with neither a card-mode row clicks it.
        final boolean rowClicks = !page.isTextSelectEnabled() && !page.isHighlightSelectEnabled()
                && (layoutDelegate.viewNode == null || layoutDelegate.viewNode.getNodeByKey("pageClick") == null);
        // A page without items gets an empty Vector, so the adapter is never given null.
        list.setAdapter(new SelectableListAdapter(list, page.getItems() == null ? new Vector() : page.getItems(), page.isSelectable()) {
            /**
             * In card mode a row takes the page's row listeners and the tag {item's position, row's
             * position} that the page controller's touch listener reads.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Outside card mode a row keeps the adapter's default behaviour, and only the
                // list's own item click listener applies.
                if (cardMode) {
                    row.setTag(new int[] { ((SelectionSet) getItem(position)).position, position });
                    row.setOnTouchListener(page.createItemTouchListener());
                    row.setOnLongClickListener(page.getLongClickListener());
                    if (rowClicks)
                        row.setOnClickListener(page.createItemClickListener());
                }
                return row;
            }
        });
        list.setOnItemClickListener(page);
    }

    /**
     * A language was tapped: it becomes the current language, so the next pages show its texts;
     * then the command entry that is activated on pageClick runs.
     */
    final void onItemClicked() {
        // The page's selected id is used as the language index. The language is switched before
        // the command runs, so pages the command opens already use it.
        Language.getInstance().setCurrentLanguage(((ExirMultiLanguageListPage) currentPage).getSelectedId());
        CommandNode commands = getCommandNode();
        // A null command node or no pageClick entry means nothing runs after the language change.
        CommandNode entry = commands == null ? null : commands.find("activateOn", "pageClick");
        if (entry != null)
            handleCommand(Integer.parseInt(entry.getAttribute(this, "id")));
    }
}
