package bookmap.pages;

import android.os.Bundle;

import bookmap.level.ItemTable;
import bookmap.level.MapMarker;

import exir.pageManager.ExirMapPage;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.model.ListItem;
import sama.framework.model.PortletMenuItem;

public class SearchPointsPage extends SearchIndexPage {
	private Portlet returnPage;

	@Override
	protected void onCreate(Bundle savedValues) {
		super.onCreate(savedValues);
	}

	public SearchPointsPage() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param frameData
	 * @param returnPage
	 */
	public SearchPointsPage(final short[] frameData, final Portlet returnPage) {
		super();
		// Replaces the label set by the superclass constructor.
		labelData = new short[] { 165, 136, 118, 50, -2, 169, 129, -2, 67, 168,
				73, -2, 71, 82, 168, 69, -2, 32 };
		this.frameData = frameData;
		this.returnPage = returnPage;
	}

	@Override
	protected final void initGraphics() {
		// Nothing sets graphicalUtils: the pages have no drawn skin.
		if (graphicalUtils != null)
			graphicalUtils.refresh();
	}

	/** The points; a row's type is the point's place in the ItemTable (setZoom's index). */
	@Override
	protected final Vector getRows() {
		final Vector rows = new Vector();
		final Vector points = ItemTable.getInstance().getItems();
		for (int i = 0; i < points.size(); i++)
			rows.addElement(new ListItem(i, ((MapMarker) points.elementAt(i)).info.title));
		return rows;
	}

	@Override
	public final void onPortletMenuItem(final PortletMenuItem c) {
		switch (c.getId()) {
		case 1:
			refreshLists();
			viewer.show(returnPage);

			// The map view is refreshed only when returnPage is exactly an ExirMapPage. A
			// subclass does not match this class comparison.
			// The map is an ExirMapPage.
			if (returnPage.getClass() == ExirMapPage.class)
				ExirMapPage.getInstance().refreshView();

			break;
		case 2:
			// A selection is handled only when the list has items.
			if (listView.getCount() != 0) {
				refreshLists();
				// The selected index is read after refreshLists has run.
				final int pointIndex = listView.getSelected().type;
				final MapViewerPage page = ExirMapPage.getInstance();

				// Load the map
				if (!page.loaded)
					page.reloadMap();

				// relatedPortlet is set only when returnPage is exactly an ExirMapPage.
				if (returnPage.getClass() == ExirMapPage.class)
					page.relatedPortlet = this;
				// The view is refreshed before the zoom is set and the page shown.
				page.refreshView();
				ExirMapPage.getInstance().setZoom(pointIndex);
				viewer.show(page);
			}
			break;
		default:
			break;
		}
	}
}
