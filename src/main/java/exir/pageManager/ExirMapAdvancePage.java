/*
 * Runs a map page on a transparent portlet, and a MapHolder makes every decision for it. onCreate
 * looks up that holder in ObjectStore under the intent's "holder" extra. It then inflates
 * map_advance_page, binds the MapView and attaches itself to the holder. Next it either loads the
 * holder's named model or has the holder build content, and it ends with onPageCreated. Finish
 * checks, back navigation and the options menu all go through the holder, so the holder must be
 * set before any of them runs.
 */
package exir.pageManager;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.renvinor.MapView;
import com.sama.R;

import exir.context.ExpressionContext;

import sama.framework.app.AppViewer;
import sama.framework.app.IntentParams;
import sama.framework.app.transparentPortlet.TransparentMapAdvancePortlet;
import sama.framework.event.KeyPressEvent;

import utils.registry.ObjectStore;

public class ExirMapAdvancePage extends TransparentMapAdvancePortlet {

    public boolean advanced;

    /**
     * Holds the most recently created page: each constructor sets it, and a completed onCreate
     * sets it again.
     */
    private static ExirMapAdvancePage instance;
    private MapHolder holder;


    public ExirMapAdvancePage() {
        super(null);

        instance = this;
    }

    public ExirMapAdvancePage(MapHolder h) {
        super(null);

        holder = h;
        instance = this;
    }

    @Override
    public final void onKeyPressed(KeyPressEvent e) {
        super.onKeyPressed(e);
    }

    @Override
    public final boolean canFinish() {
        // The holder alone decides whether the page may close.
        return holder.canFinish();
    }
    
    @Override
    public void onBackPressed() {
        // The holder is told it is being left, then closed, and only after both does the activity
        // finish.
        holder.onLeave();
        holder.onClose();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no ObjectStore registry there is no holder to fetch, so the page only restores its
        // saved state and builds nothing.
        if(ObjectStore.instance == null)
            restoreState(savedInstanceState);
        else {
            super.onCreate(savedInstanceState);

            // Falls back to the AppViewer singleton when no viewer was assigned, so the intent and
            // active-portlet calls below always have a target.
            if(viewer == null)
                viewer = AppViewer.getInstance();
            viewer.handleIntent(getIntent());
            viewer.setActivePortlet(this);

            // Android accepts window features only before setContentView, so this request must
            // stay above the layout inflation.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.map_advance_page);
            mapView = (MapView) findViewById(R.id.map_view);  

            // Portlet applies the layout's styles.
            refreshLayout();

            arguments = new IntentParams(getIntent());

            // getIntExtra yields 0 when the extra is absent. Whatever object the registry holds
            // under that key must be a MapHolder, because it is cast and used at once.
            holder = (MapHolder) ObjectStore.getInstance().get((getIntent().getIntExtra("holder", 0)));
            holder.attachPage(this);

            // An advanced holder with a null model name gets neither a model load nor
            // buildContent, and goes straight to onPageCreated.
            if(holder.advanced) {
                String modelName = holder.getModelName();
                if(modelName != null) {
                    holder.loadModel(this, modelName);
                }
            }
            else
                holder.buildContent();

            holder.onPageCreated();

            instance = this;
        }
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        holder.createOptionsMenu(menu);

        // The signal is resolved with no expression context. The entry with id 7 appears only when
        // the detail signal is a non-empty string.
        String mapDetailSignal = holder.node.resolveSignal((ExpressionContext)null, "detailSignalName");
        if(mapDetailSignal != null && mapDetailSignal.length() > 0) {
            menu.add(0, 7, 0, "\u062c\u0632\u06cc\u06cc\u0627\u062a");
        }

        String mapLayerSignal = holder.node.resolveSignal((ExpressionContext)null, "layersSignalName");
        // The layers entry gets id 4. Like id 7, it comes back through onOptionsItemSelected as a
        // holder command.
        if(mapLayerSignal != null && mapLayerSignal.length() > 0) {
            menu.add(0, 4, 0, "\u0644\u0627\u06cc\u0647 \u0647\u0627");
        }

    	return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item id, including 7 and 4, is handed to the holder as a command, and the
        // selection is always reported as consumed.
        holder.handleCommand(item.getItemId());
        return true;
	}

}
