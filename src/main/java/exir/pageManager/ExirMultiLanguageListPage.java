/*
 * Shows a MultiLanguageListPage holder's entries as a list and keeps the user's pick as a
 * SelectionSet. onCreate fetches the holder by the "holder" extra and applies its styles. It then
 * initializes, inflates list_page, attaches, builds content, calls onPageCreated and finally puts
 * a ListTouchListener on the list. A tap records the item through selectItem and then notifies the
 * holder, and getSelectedId and getSelectedName report that pick. Gesture modes and selectability
 * come from the holder's node, and the listener factories bind new listeners to this page.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.saba.R;

import exir.commands.CommandNode;
import exir.logging.Logger;

import sama.framework.app.transparentPortlet.TransparentMultiLanguagePortlet;
import sama.framework.controls.model.SelectionSet;
import sama.framework.controls.transparent.cotainer.SelectableListAdapter;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.event.KeyPressEvent;

import utils.registry.ObjectStore;

public class ExirMultiLanguageListPage
    extends TransparentMultiLanguagePortlet
    implements AdapterView.OnItemClickListener, PageHost {

    public int pageIndex;

    /**
     * Set in onCreate to the holder's style whenever the holder has one.
     */
    public PageStyle style;

    /**
     * Null until selectItem runs for the first time.
     */
    private SelectionSet selectedItem;

    private SelectableListView listView;

    /**
     * Set by the holder constructor or from ObjectStore in onCreate.
     */
    MultiLanguageListPage holder;

    /**
     * Stored by setLongClickListener and returned by getLongClickListener.
     */
    private View.OnLongClickListener longClickListener;

    /**
     * Stored by setTouchListener.
     */
    View.OnTouchListener touchListener;

    public ExirMultiLanguageListPage() {
        super(null);
    }

    public ExirMultiLanguageListPage(MultiLanguageListPage h) {
        super(null);
        holder = h;
    }

    /**
     * The list's gesture modes (PortalPageController): the definition's cardMode, highlightSelect
     * and textSelect attributes, each on when "true".
     */
    public final boolean isCardMode() {
        return "true".equals(holder.node.getAttribute(holder, "cardMode"));
    }

    public final boolean isHighlightSelectEnabled() {
        return "true".equals(holder.node.getAttribute(holder, "highlightSelect"));
    }

    public final boolean isTextSelectEnabled() {
        return "true".equals(holder.node.getAttribute(holder, "textSelect"));
    }

    public final void setLongClickListener(View.OnLongClickListener v) {
        longClickListener = v;
    }

    public final void setTouchListener(View.OnTouchListener v) {
        touchListener = v;
    }

    @Override
    public final void onKeyPressed(KeyPressEvent e) {
        // Each key code becomes a holder command.
        holder.handleCommand(e.getCode());
    }

    @Override
    public final void setPosition(int index) {
        pageIndex = index;
    }

    /**
     * position is an adapter position. The list must have an adapter and a non-null item at that
     * position, because the log line reads its name.
     */
    public final ListView selectItem(int position) {
        ListView list = (ListView)findViewById(R.id.list);
        selectedItem = (SelectionSet)list.getAdapter().getItem(position);
        Logger.log("this.selectedItem : " + selectedItem.name);
        // The list is returned so the caller can work on it after the selection has been recorded.
        return list;
    }

    @Override
    protected final void onPrevious() {
        holder.showPrevious();
    }

    @Override
	protected final void onNext() {
        holder.showNext();
    }

    @Override
    public final FormPageBase getHolder() {
        return holder;
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final int getPosition() {
        return pageIndex;
    }

    public final int getSelectedId() {
        // -1 means nothing has been selected yet.
        // A language's index is its item's position.
        return selectedItem != null ? selectedItem.position : -1;
    }

    /**
     * Selectability takes two steps. The "selectable" signal names a variable, and that variable's
     * value must equal "true" exactly, case-sensitively. A null or empty signal, or a null value,
     * gives false.
     */
    public final boolean isSelectable() {
        String selectable = holder.node.resolveSignal(holder, "selectable");
        if(selectable != null && selectable.length() > 0) {
            // A non-empty signal must name an existing variable, because getValue is called on the
            // lookup result directly.
            selectable = holder.getVariables().getVariable(selectable).getValue();
            return selectable == null ? false : selectable.compareTo("true") == 0 ? true : false;
        }

        return false;
    }

    public final String getSelectedName() {
        // Returns an empty string while nothing is selected.
        return selectedItem != null ? selectedItem.name : "";
    }

    public final View.OnLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public final boolean allItemsSelected() {
        // Both checks require the list to be a SelectableListView whose adapter is a
        // SelectableListAdapter, since both are cast directly.
        SelectableListView listView = (SelectableListView)findViewById(R.id.list);
        SelectableListAdapter adapter = (SelectableListAdapter)listView.getAdapter();
        return adapter.allItemsSelected();
    }

    public final boolean anyItemSelected() {
        SelectableListView listView = (SelectableListView)findViewById(R.id.list);
        SelectableListAdapter adapter = (SelectableListAdapter)listView.getAdapter();
        return adapter.anyItemSelected();
    }

    public final View.OnClickListener createItemClickListener() {
        // Each call returns a new listener bound to this page.
        return new ItemClickListener(this);
    }

    public final View.OnTouchListener createItemTouchListener() {
        return new ItemTouchListener(this);
    }

    public final View.OnTouchListener createItemPressListener() {
        return new ItemPressListener(this);
    }

    @Override
    public void onBackPressed() {
        // The holder can consume back by returning true. Only otherwise does the default back
        // handling run.
        if(!holder.onLeave())
            super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context menu item ids are treated the same as options menu ids, as holder commands.
        holder.handleCommand(item.getItemId());
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra reads key 0, and a null result leads to restoreState with nothing built.
        holder = (MultiLanguageListPage) ObjectStore.getInstance().get(intent.getIntExtra("holder", 0));
        if(holder == null)
            restoreState(savedInstanceState);
        else {
            if(holder != null && holder.style != null) {
                holder.style.containerStyle = holder.node.resolveSignal(holder, "containerStyle");
                holder.style.pageStyle = holder.node.resolveSignal(holder, "pageStyle");
                style = holder.style;
            }

            layoutDelegate = holder.layoutDelegate;
            initialize(savedInstanceState);
            setContentView(R.layout.list_page);

            if(holder != null)
                holder.attachPage(this);

            // Content is built before onPageCreated, and both come after attachPage.
            holder.buildContent();
            holder.onPageCreated();

            listView = (SelectableListView)findViewById(R.id.list);
            // The list is looked up and given its touch listener only after the holder has built
            // the content.
            listView.setOnTouchListener(new ListTouchListener(this));
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        CommandNode node = holder.getCommandNode();

        // The holder's commands are added to the context menu only when a command node exists and
        // has no entry whose activateOn is "pageLongClick". A null node adds nothing.
        if(node != null && node.find("activateOn", "pageLongClick") == null)
            holder.createOptionsMenu(menu);
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		holder.createOptionsMenu(menu);
        return true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item is recorded first, so the holder's onItemClicked can already read the new
        // selection.
        selectItem(i);
        holder.onItemClicked();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item id is handed to the holder, and the call always reports the selection as
		// handled.
		holder.handleCommand(item.getItemId());
		return true;
	}

}
