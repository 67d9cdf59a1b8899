package bookmap.pages;

import bookmap.level.ItemTable;
import bookmap.level.MapMarker;

import exir.pageManager.ExirMapPage;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.TransparentListPortlet;
import sama.framework.model.PortletMenuItem;
import sama.framework.controls.model.ListItem;
import sama.framework.controls.transparent.cotainer.ContainerStyle;
import sama.framework.text.TextEncoder;

/**
 * Lists the markers of one route and opens the map zoomed to the chosen one.
 */
public class PointsListPage extends TransparentListPortlet {

	private final int routeId;

	private final Portlet returnPage;

	/**
	 * Constructor
	 * 
	 * @param frameData
	 *            Frame Data
	 * @param returnPage
	 *            Return page
	 * @param routeId
	 *            Route id
	 */
	public PointsListPage(final short[] frameData, final Portlet returnPage,
			final int routeId) {
		super(frameData);
		this.returnPage = returnPage;
		this.routeId = routeId;
	}

	@Override
	protected final void createCommands() {
		// set key events
		addCommand(
				new PortletMenuItem(0, TextEncoder.ShortArrays.get(13)), 0);
		addCommand(new PortletMenuItem(1, TextEncoder.ShortArrays.get(33)), 1);
		// The default command shares id 1 with the soft key at position 1, so both open the map.
		setDefaultCommand(new PortletMenuItem(1, TextEncoder.ShortArrays.get(1)));

	}

	@Override
	protected final void onAdapterReady(final ContainerStyle listView) {
		listView.setMultiSelect(false);

		final Vector points = ItemTable.getInstance().getItems();
		final int pointsNum = points.size();

		// add points to list
		for (int i = 0; i < pointsNum; i++) {
			final MapMarker point = (MapMarker) points.elementAt(i);
			// Hidden markers and markers of other routes are skipped. Each item keeps its position
			// in the full table, so its index stays valid for setZoom after filtering.
			// A point's group (route) is its info's id.
			if (point.state != MapMarker.HIDDEN_STATE && point.info.id == routeId)
				listView.addItem(new ListItem(i, point.info.title));

		}

	}

	@Override
	protected final void initGraphics() {
		// Nothing sets graphicalUtils: the pages have no drawn skin.
		if (graphicalUtils != null)
			graphicalUtils.refresh();
	}

	@Override
	public final void onPortletMenuItem(final PortletMenuItem c) {
		// Id 0 returns to the caller. Any other id opens the map for the selected item.
		if (c.getId() == 0)
			viewer.show(returnPage);
		else {
			// A row's index is kept as its type.
			final int pointIdx = listAdapter.getSelected().type;
			// The map is reloaded only when it is not yet loaded. This happens before the zoom is
			// set.
			final MapViewerPage page = ExirMapPage.getInstance();

			// Load the map
			if (!page.loaded)
				page.reloadMap();

			page.relatedPortlet = this;
			ExirMapPage.getInstance().setZoom(pointIdx);
			viewer.show(page);
			// The view is refreshed after the page is shown.
			ExirMapPage.getInstance().refreshView();
		}
	}
}
