/*
 * Tree activity for a TreeviewComponent holder. onCreate fetches the holder from ObjectStore by
 * the "holder" extra, copies its styles and layoutDelegate, sets the treeview_page layout,
 * attaches itself, has the holder load its data source and then signals creation. selectItem marks
 * a child of the panel inside tree_scroll as selected, and keys, menu and context-menu choices are
 * passed to the holder as commands.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import com.saba.R;

import java.util.Vector;

import sama.framework.app.AppConfig;
import sama.framework.app.transparentPortlet.TransparentTreePortlet;
import sama.framework.controls.transparent.FormListPanel;
import sama.framework.controls.transparent.anchor.TaggedControl;
import sama.framework.event.KeyPressEvent;
import utils.registry.ObjectStore;

public class ExirTreeviewPage
    extends TransparentTreePortlet
    implements PageHost {

    /**
     * Component that owns this page; every event handler dereferences it.
     */
    private TreeviewComponent holder;
    public Vector entries;
    public int position;

    public ExirTreeviewPage() {
        super(new short[0]);
    }

    public ExirTreeviewPage(TreeviewComponent aHolder) {
        super(new short[0]);
        holder = aHolder;
    }

    public ExirTreeviewPage(TreeviewComponent aHolder, FormListPanel list) {
        super(list);
        holder = aHolder;
    }

    @Override
    public final void onKeyPressed(KeyPressEvent aEvent) {
        holder.handleCommand(aEvent.getCode());
    }

    @Override
    public final void setPosition(int aPosition) {
        position = aPosition;
    }

    /**
     * index is a position among the panel container's children. If no child is there, or no
     * TaggedControl is found above it, nothing changes.
     */
    public final void selectItem(int index) {
        // The list panel is the first child of the tree_scroll ScrollView, so this works only once
        // treeview_page is the content view.
        FormListPanel pnl = (FormListPanel) ( (ScrollView) findViewById(R.id.tree_scroll)).
            getChildAt(0);
        View v = null;
        TaggedControl ctl = null;
        if (pnl.container != null) {
            v = pnl.container.getChildAt(index);
        }
        if (v != null) {
            // walk up the parents until the tagged control that holds the view
            while (v != null && !(v instanceof TaggedControl)) {
                // A parent that is not a View ends the walk with v null, so ctl stays null and
                // nothing is selected.
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            ctl = (TaggedControl) v;
        }
        if (ctl != null) {
            // The panel keeps the selection the tree commands read.
            pnl.selectedIndex = index;
            // Index, id and title are set together; for example, with index 3 and the
            // TaggedControl two levels above child 3, selectedIndex becomes 3 and the id and title
            // come from that control.
            pnl.selectedId = ctl.itemId;
            pnl.selectedValue = ctl.title;
        }
    }

    @Override
    public final FormPageBase getHolder() {
        return holder;
    }

    @Override
    public final void onHide() {
        // Nothing to reset: the holder keeps no selection or filter.
    }

    @Override
    public final int getPosition() {
        return position;
    }

    public final int getSelectedIndex(){
        // The selected position is returned only while AppConfig.isExiting is set; otherwise the
        // method returns -1.
        if (AppConfig.isExiting){
            return getSelectedPosition();
        }
        FormListPanel.getDefaultIndex();
        return -1;
    }

    public final String getSelectedKey(){
        // Likewise, the key is the selected title only while AppConfig.isExiting is set, and ""
        // otherwise.
        if (AppConfig.isExiting){
            return getSelectedTitle();
        }
        FormListPanel.getDefaultIndex();
        return "";
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the holder's onLeave returns false.
        if (!holder.onLeave()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem aItem) {
        holder.handleCommand(aItem.getItemId());
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        holder = (TreeviewComponent) ObjectStore.getInstance().get(intent.
            getIntExtra("holder", 0));
        if (holder == null){//if the ObjectStore has been cleared before reach this line
            recover(savedInstanceState);
            return;
        }
        if (holder != null && holder.style != null) {
            holder.style.containerStyle = holder.node.getAttribute(holder, "containerStyle");
            holder.style.pageStyle = holder.node.getAttribute(holder, "pageStyle");
            portletStyle = holder.style;
        }
        layoutDelegate = holder.layoutDelegate;
        initialize(savedInstanceState);
        setContentView(R.layout.treeview_page);
        holder.attachPage(this);
        // The holder loads its data source after the page is attached and before onPageCreated.
        holder.loadDatasource();
        holder.onPageCreated();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The context menu gets the same entries from the holder as the options menu.
        holder.createOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        holder.createOptionsMenu(menu);
        return true;
    }

    /** The chosen command runs on the holder. */
    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
        holder.handleCommand(aItem.getItemId());
        return true;
    }
}
