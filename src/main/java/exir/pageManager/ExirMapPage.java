/*
 * Shows a map on MapViewerPage, draws into a DrawView and acts as a PageHost whose work is done by
 * a MapHolder fetched from ObjectStore. onCreate attaches the holder and then loads settings. If
 * the settings reject the map, it shows NotFitPage and stops before any content is built.
 * Otherwise it runs buildContent, reloadMap and onPageCreated in that order. Back and option-close
 * both call holder.onClose, stop the renderer, clear page icons and finish.
 */
package exir.pageManager;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import bookmap.pages.MapViewerPage;
import bookmap.pages.NotFitPage;
import bookmap.menu.DrawView;

import exir.context.ExpressionContext;

import sama.framework.app.AppViewer;
import sama.framework.app.IntentParams;
import sama.framework.event.KeyPressEvent;
import sama.framework.util.StringUtils;

import utils.registry.ObjectStore;

public class ExirMapPage extends MapViewerPage implements PageHost {

    /**
     * getInstance returns the latest page. The constructors always set it. A rejected-settings
     * onCreate returns before the second assignment, so only the constructor's assignment stands
     * in that case.
     */
    private static ExirMapPage instance;

    /**
     * Written by setPosition and read back by getPosition. The page does not interpret it.
     */
    public int pageIndex;

    private MapHolder holder;


    public ExirMapPage() {
        instance = this;
    }

    public ExirMapPage(MapHolder h) {
        // This DrawView is replaced by a new one when onCreate runs.
        mapData = new DrawView();
        holder = h;
        instance = this;
    }

    @Override
    public final void onKeyPressed(KeyPressEvent e) {
        // The map takes touches only: MapViewerPage and Portlet have no key hook to pass e to.
    }

    @Override
    public final void setPosition(int i) {
        pageIndex = i;
    }

    @Override
    public final boolean onItemSelected(int itemId) {
        // Item selection is decided entirely by the holder, and its result is returned unchanged.
        return holder.onItemSelected(itemId);
    }

    @Override
    public final boolean canFinish() {
        return holder.canFinish();
    }

    public static ExirMapPage getInstance() {
        return instance;
    }

    @Override
    public final FormPageBase getHolder() {
        return holder;
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onOptionSelected() {
        // The holder is closed first. The renderer is stopped and icons cleared only when a
        // MapView exists, since mapView can be null here.
        holder.onClose();

        if(mapView != null) {
            mapView.stopRenderer();
            mapView.clearPageIcons();
        }

        finish();
    }

    @Override
    public final int getPosition() {
        return pageIndex;
    }

    @Override
    public void onBackPressed() {
        // Back tells the holder it is being left, then takes the same close path as an option
        // selection.
        holder.onLeave();
        onOptionSelected();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(ObjectStore.instance == null)
            restoreState(savedInstanceState);
        else {
            super.onCreate(savedInstanceState);

            if(viewer == null)
                viewer = AppViewer.getInstance();
            viewer.handleIntent(getIntent());
            viewer.setActivePortlet(this);

            // Must precede setContentView, because Android rejects window feature requests made
            // after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The context views built without one take.
            StringUtils.context = this;

            mapData = new DrawView();
            // The freshly made DrawView becomes the whole content view, and mapData keeps a
            // reference to it for the map code.
            setContentView(mapData);
        

            // Portlet applies the layout's styles.
            refreshLayout();

            arguments = new IntentParams(getIntent());

            // A missing extra gives key 0. The registry object must be a MapHolder because
            // attachPage is called on it right away.
            holder = (MapHolder) ObjectStore.getInstance().get((getIntent().getIntExtra("holder", 0)));
            holder.attachPage(this);

            // Settings load before the holder builds content and the map reloads after it.
            // onPageCreated runs last, once the map has been reloaded.
            // A map the settings do not enable shows the notice, whose action ends the program.
            if (!loadSettings()) {
                // The early return leaves the holder attached with no content built, reloadMap not
                // run and onPageCreated never called.
                viewer.show(new NotFitPage());
                return;
            }
            holder.buildContent();
            reloadMap();
            holder.onPageCreated();

            instance = this;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        holder.createOptionsMenu(menu);
        // The map's own entries (groups, points, search, help) are Portlet's commands.
        super.onCreateOptionsMenu(menu);

        String mapDetailSignal = holder.node.resolveSignal((ExpressionContext)null, "detailSignalName");
        if(mapDetailSignal != null && mapDetailSignal.length() > 0) {
            // Id 7 is added only for a non-empty detail signal, and id 4 below only for a
            // non-empty layers signal. Both reach the holder through handleCommand.
            menu.add(0, 7, 0, "\u062c\u0632\u06cc\u06cc\u0627\u062a");
        }

        String mapLayerSignal = holder.node.resolveSignal((ExpressionContext)null, "layersSignalName");
        if(mapLayerSignal != null && mapLayerSignal.length() > 0) {
            menu.add(0, 4, 0, "\u0644\u0627\u06cc\u0647 \u0647\u0627");
        }

    	return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Every item id goes to the holder, and the call always reports the selection as handled.
        holder.handleCommand(item.getItemId());
        return true;
	}

}
