/*
 * Shows the ItemTable markers whose titles contain the text typed on the search page, and moves
 * the map to the one picked. onCreate reads the search page and the search text from the launch
 * extras before initList. onAdapterReady adds a row per matching marker, with the marker's
 * ItemTable index as the row type. Picking a row closes both pages and passes that index to
 * ExirMapPage.setZoom.
 */
package bookmap.pages;

import android.os.Bundle;

import bookmap.level.ItemTable;
import bookmap.level.MapMarker;

import exir.pageManager.ExirMapPage;

import java.util.Vector;

import sama.framework.app.IntentParams;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.app.transparentPortlet.TransparentListPortlet;
import sama.framework.model.PortletMenuItem;
import sama.framework.controls.model.ListItem;
import sama.framework.controls.transparent.cotainer.ContainerStyle;
import sama.framework.text.TextEncoder;

public class AndroidSResultPage extends TransparentListPortlet{
	
	/**
	 * Null until onCreate sets it; while null, no marker matches.
	 */
	private String searchText;
	private TransparentFormPortlet lastPage;

	public AndroidSResultPage() {
		super(null);
	}

    @Override
	protected final void onAdapterReady(ContainerStyle adapter)
    {
        adapter.setShowIcons(false);
        
		ItemTable table = ItemTable.getInstance();
		Vector items = table.getItems();
		
		for (int i = 0, s = items.size(); i < s; i++) {
			MapMarker marker = (MapMarker) items.elementAt(i);
			String markerTitle = marker.info.title;

			// Case-sensitive substring test; an empty search text matches every title, since
			// indexOf returns 0 for it.
			if (searchText != null && markerTitle.indexOf(searchText) >= 0) {
				adapter.addItem(new ListItem(i, markerTitle));
			}
		}
		// An empty result says so.
		if (adapter.getCount() == 0)
			showMessage("\u0646\u0642\u0637\u0647 \u0627\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f");
    }
	
	@Override
    public final void onPortletMenuItem(PortletMenuItem ins) {
        ListItem selItem = listAdapter.getSelected();
        // With no row selected the command does nothing and both pages stay open.
        if (selItem != null) {
        	lastPage.finish();
        	finish();
        	int markerIndex = selItem.type;
        	ExirMapPage.getInstance().setZoom(markerIndex);
        	ExirMapPage.getInstance().resumeMap();
        }
    }
    
    @Override
    protected final void createCommands()
    {
    	PortletMenuItem cancelState = new PortletMenuItem(1, TextEncoder.ShortArrays.get(33));
		addCommand(cancelState, 1);
		setDefaultCommand(cancelState);
    }
    
    @Override
    protected void onCreate(Bundle b) {
    	// Android views: canvasMode off.
    	canvasMode = false;
    	IntentParams params = getLaunchData();
    	// These keys match the extras AndroidSearchPage adds before starting this page.
    	lastPage = (TransparentFormPortlet) params.get("lastPage");
    	searchText = params.intent.getStringExtra("searchText");
    	initList(b);
    }
}
