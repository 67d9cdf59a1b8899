/*
 * Hosts a map holder on a plain Portlet with an empty FrameLayout as its content. onCreate fetches
 * the MapHolder from ObjectStore by the intent's "holder" extra, attaches it, has it build content
 * and then signals onPageCreated. Keys and updates are ignored. Back leaves and closes the holder
 * before finishing. The options menu adds the same detail (7) and layers (4) entries as the other
 * map pages.
 */
package exir.pageManager;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.FrameLayout;

import exir.context.ExpressionContext;

import sama.framework.app.AppViewer;
import sama.framework.app.IntentParams;
import sama.framework.app.Portlet;
import sama.framework.event.KeyPressEvent;
import sama.framework.util.StringUtils;

import utils.registry.ObjectStore;

public class ExirNewMapPage extends Portlet implements PageHost {

    public int pageIndex;

    /**
     * Set by the constructor and again at the end of a completed onCreate.
     */
    private static ExirNewMapPage instance;
    private MapHolder holder;

    public ExirNewMapPage() {
        instance = this;
    }

    @Override
    public final void onKeyPressed(KeyPressEvent e) {
    }

    @Override
    public final void setPosition(int i) {
        pageIndex = i;
    }

    @Override
    public final void onUpdate() {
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

    @Override
    public void onBackPressed() {
        // The holder is left, then closed, and only after both does the activity finish.
        holder.onLeave();
        holder.onClose();
        finish();
    }    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no ObjectStore registry the page only restores saved state, and the holder stays
        // unset.
        if(ObjectStore.instance == null)
            restoreState(savedInstanceState);
        else {
            super.onCreate(savedInstanceState);

            if(viewer == null)
                viewer = AppViewer.getInstance();
            viewer.handleIntent(getIntent());
            viewer.setActivePortlet(this);

            // Has to come before setContentView, because Android refuses window features once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The context views built without one take.
            StringUtils.context = this;

            // The page gets an empty frame and the holder is attached as on the other map pages.
            setContentView(new FrameLayout(this));

            // Portlet applies the layout's styles.
            refreshLayout();

            arguments = new IntentParams(getIntent());

            // The registry object under the extra's key, or key 0 when the extra is absent, must
            // be a MapHolder.
            holder = (MapHolder) ObjectStore.getInstance().get((getIntent().getIntExtra("holder", 0)));
            holder.attachPage(this);

            // Content is built only after attachPage, so the holder already holds a reference to
            // this page while it builds.
            holder.buildContent();
            holder.onPageCreated();

            instance = this;
        }
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		holder.createOptionsMenu(menu);

        // Id 7 is added only for a non-empty detail signal and id 4 only for a non-empty layers
        // signal. Both are resolved with no expression context.
        String mapDetailSignal = holder.node.resolveSignal((ExpressionContext)null, "detailSignalName");
        if(mapDetailSignal != null && mapDetailSignal.length() > 0) {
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
		// Every item id goes to the holder as a command, and the call always reports the selection
		// as handled.
		holder.handleCommand(item.getItemId());
		return true;
	}

}
