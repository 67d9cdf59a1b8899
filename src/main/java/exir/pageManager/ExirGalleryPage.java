/*
 * An Activity that shows a GalleryController's rows. onCreate gets the controller from the
 * ObjectStore by the intent's holder id, attaches to it and has it fill the grid. When the shared
 * viewMode is 2, the grid view is removed and the line rows are filled instead. Grid taps, line
 * clicks and long presses all go through select, which records the position, the view id and the
 * title text. The getters read that selection. Options and context-menu commands go to the
 * controller.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.saba.R;
import com.sama.ViewIds;

import java.util.Vector;

import sama.framework.app.Portlet;
import utils.registry.ObjectStore;

/**
 * The gallery page of a GalleryController: the data source's rows as a grid, or as two scrolling
 * rows in line mode; a tap selects the row whose id, title and image the listview commands read.
 */
public class ExirGalleryPage extends Portlet implements AdapterView.OnItemClickListener, View.OnClickListener {
    /** 0 default, 1 grid, 2 line: the controller's "mod". */
    public static int viewMode;
    public int columns;
    public GalleryController controller;
    /** The position an animation selects when it ends. */
    public Integer pendingIndex;
    public boolean animating;
    /** The image cell of each row, in row order; the items keep only the decoded bitmap. */
    final Vector images = new Vector();
    /**
     * -1 until the first selection; getSelectedImage treats it as no selection.
     */
    private int selectedPosition = -1;
    /**
     * The selected item view's id; -1 before any selection.
     */
    private int selectedId = -1;
    /**
     * An empty string, not null, before any selection.
     */
    private String selectedTitle = "";

    public ExirGalleryPage() {
    }

    public ExirGalleryPage(GalleryController controller) {
        this.controller = controller;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra gives id 0. When the store holds nothing for the id, the saved state is
        // restored and nothing else is built.
        controller = (GalleryController) ObjectStore.getInstance().get(intent.getIntExtra("holder", 0));
        if (controller == null) {
            restoreState(savedInstanceState);
            return;
        }
        layoutDelegate = controller.layoutDelegate;
        initialize(savedInstanceState);
        setContentView(R.layout.gallery_page);
        controller.attachPage(this);
        // Fills the grid and reads the mode; line mode shows the rows instead of the grid.
        controller.loadGridItems();
        // In line mode (2) the grid is taken out of its parent, not just hidden, and then the line
        // rows are shown and filled. Modes 0 and 1 keep the grid.
        if (viewMode == 2) {
            View grid = findViewById(ViewIds.galleryGrid);
            ((ViewGroup) grid.getParent()).removeView(grid);
            findViewById(R.id.line_rows).setVisibility(View.VISIBLE);
            controller.loadLineItems();
        }
    }

    /** A grid item: its view's id is the row's id, its child 1 the title. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        select(position, view);
    }

    /** A line cell: its tag is the row's position, its id the row's id, its child 1 the title. */
    @Override
    public void onClick(View view) {
        // The tag must be an Integer. A cell with no tag throws NullPointerException, and a tag of
        // another type throws ClassCastException.
        select(((Integer) view.getTag()).intValue(), view);
    }

    /** A long press on a grid item selects it and offers the page's commands (the grid is registered for it). */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The grid is an AdapterView, so its menu info is an AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The long-pressed item is selected before the menu is built, so a chosen command reads
        // that item.
        select(info.position, info.targetView);
        controller.createOptionsMenu(menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return controller.handleCommand(item.getItemId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        controller.createOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return controller.handleCommand(item.getItemId());
    }

    private void select(int position, View view) {
        selectedPosition = position;
        // The row id is read from the view's id, so item views must carry their row's id.
        selectedId = view.getId();
        // findViewById(1) searches the view and its descendants. With no view of id 1 the title
        // becomes "", and a view of id 1 that is not a TextView throws ClassCastException.
        TextView title = (TextView) view.findViewById(1);
        selectedTitle = title == null ? "" : title.getText().toString();
    }

    public int getSelectedId() {
        return selectedId;
    }

    public String getSelectedTitle() {
        return selectedTitle;
    }

    /** The selected row's image cell (base64 or a path); "" with no selection. */
    public String getSelectedImage() {
        // A bounds check: no selection (-1), or a position past the stored cells (e.g. position 5
        // with 3 cells), gives "" instead of an exception.
        return selectedPosition < 0 || selectedPosition >= images.size() ? "" : (String) images.elementAt(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
