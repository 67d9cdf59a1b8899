/*
 * Shows a MenuHolder's items as a list page and reuses ExirFormPage's setup. onCreate looks up the
 * holder by the intent's "holder" extra and falls back to restoring saved state when no holder is
 * found. Otherwise it copies resolved container and page styles, initializes, inflates list_page,
 * runs setup, attaches via bindHolder, shows the menu with no item and calls onPageCreated. List
 * taps select the item at that position, and key codes become holder commands.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.saba.R;

import sama.framework.app.AppConfig;
import sama.framework.app.MenuPortlet;
import sama.framework.controls.transparent.cotainer.ContainerItem;
import sama.framework.event.KeyPressEvent;

import utils.registry.ObjectStore;

public class ExirMenuPage extends ExirFormPage implements AdapterView.OnItemClickListener, MenuPortlet {

    public ExirMenuPage() {
        super(null);
    }

    public ExirMenuPage(MenuHolder h) {
        super(h);
    }

    @Override
    protected final void showMenu(ContainerItem item) {
        // In Android-view mode the holder shows native items and the passed item plays no part. In
        // the other mode items are shown only when a holder exists.
        if(AppConfig.useAndroidViews)
            ((MenuHolder)holder).showNativeItems();
        else {
            if(holder != null)
                ((MenuHolder)holder).showItems(item);
        }
    }

    @Override
    public final void onKeyPressed(KeyPressEvent e) {
        // no code given: fall back to the default command
        if(e.getCode() == -1)
            holder.handleCommand(CommandState.getInstance().defaultCommand);
        else
            holder.handleCommand(e.getCode());
    }

    @Override
    protected final void bindHolder() {
        // Gives the holder a reference back to this page. onCreate calls it after setup and before
        // the menu is shown.
        holder.attachPage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The registry entry is cast to MenuHolder. A missing extra reads key 0, and a null result
        // sends the page to restoreState.
        holder = (MenuHolder) ObjectStore.getInstance().get(intent.getIntExtra("holder", 0));
        if(holder == null)
            restoreState(savedInstanceState);
        else {
            // Styles are resolved through the holder's node only when the holder carries a style.
            // Otherwise the page keeps its own style.
            if(holder.style != null) {
                holder.style.containerStyle = holder.node.resolveSignal(holder, "containerStyle");
                holder.style.pageStyle = holder.node.resolveSignal(holder, "pageStyle");
                style = holder.style;
            }

            layoutDelegate = holder.layoutDelegate;
            // Initialization and the list_page layout must be in place before setup, bindHolder
            // and showMenu work on the holder.
            initialize(savedInstanceState);
            setContentView(R.layout.list_page);
            
            super.setup(holder);

            bindHolder();
            // A null item is passed, which the native branch ignores and the transparent branch
            // hands on to showItems.
            showMenu((ContainerItem) null);
            holder.onPageCreated();
        }
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps Android from showing an options menu for this page.
		return false;
	}

	/**
	 * The adapter position i is passed straight to the holder as the selected index.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ((MenuHolder) holder).selectItem(i);
    }
}
