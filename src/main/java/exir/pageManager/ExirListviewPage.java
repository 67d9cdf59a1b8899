/*
 * An Activity that lists a ListViewPage's rows. onCreate gets the holder from the ObjectStore and
 * picks the layout by the holder's swipe ids. It wires row taps to itself, then has the holder
 * attach and build the list. Taps, menus and commands are all handed to the holder.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.saba.R;

import sama.framework.app.Portlet;
import utils.registry.ObjectStore;

/**
 * The list page of a ListViewPage: one row per row of its data source; a tap selects the row.
 */
public class ExirListviewPage extends Portlet implements AdapterView.OnItemClickListener {
    private ListViewPage holder;

    public ExirListviewPage() {
    }

    public ExirListviewPage(ListViewPage holder) {
        this.holder = holder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra gives id 0; with nothing stored for it, the saved state is restored and
        // the page is not built.
        holder = (ListViewPage) ObjectStore.getInstance().get(intent.getIntExtra("holder", 0));
        if (holder == null) {
            restoreState(savedInstanceState);
            return;
        }
        layoutDelegate = holder.layoutDelegate;
        // Next the layout is picked. When both swipe ids are below 0 (e.g. -1 and -1, the default
        // for absent attributes) it is listview_page; when either is 0 or more it is list_page.
        // Both layouts need a ListView with id R.id.list.
        initialize(savedInstanceState);
        // A list without swipe commands is a drag-sort list, whose rows a sideways drag removes
        // (ItemRemoveListener); one with them takes the swipes (SwipeTouchListener).
        setContentView(holder.swipeLeftCommand < 0 && holder.swipeRightCommand < 0
                ? R.layout.listview_page : R.layout.list_page);
        ((ListView) findViewById(R.id.list)).setOnItemClickListener(this);
        // attachPage must come first: buildContent finds the list through the holder's
        // currentPage, which attachPage sets to this Activity.
        holder.attachPage(this);
        holder.buildContent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItem(position);
    }

    public void selectItem(int position) {
        holder.onItemSelected(position);
    }

    /** The holder, which the list's swipe handling (SwipeTouchListener) takes. */
    public FormPageBase getSwipeMode() {
        return holder;
    }

    public ListViewPage getListViewPage() {
        return holder;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        holder.createOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return holder.handleCommand(item.getItemId());
    }
}
