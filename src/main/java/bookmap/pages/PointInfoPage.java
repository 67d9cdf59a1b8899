package bookmap.pages;

import bookmap.level.MapMarker;

import sama.framework.app.transparentPortlet.TransparentContentPortlet;
import sama.framework.model.PortletMenuItem;
import sama.framework.text.TextEncoder;

public class PointInfoPage extends TransparentContentPortlet {

	private MapMarker point;
	private MapViewerPage mapPage;

	public PointInfoPage() {
	}

	/** The point chosen on the map page: its title and subtitle. */
	public PointInfoPage(MapMarker marker, MapViewerPage page) {
		point = marker;
		mapPage = page;
		content = marker.info.title + "\n" + marker.info.subtitle;
	}

	@Override
	protected final void createCommands() {
		PortletMenuItem backCommand = new PortletMenuItem(1, TextEncoder.ShortArrays.get(13));

		// The second command is added only for a marker with a non-empty description. A null
		// description throws here.
		if (point.info.detail.compareTo("") != 0)
			addCommand(new PortletMenuItem(2, new short[] { 157, 70, 168, 125, -2, 165,
					168, -2, 157, 74, 90, 68 }), 1);

		addCommand(backCommand, 0);
	}

	@Override
	public final void onPortletMenuItem(PortletMenuItem c) {
		// Id 1 refreshes the lists before going back to the map page; id 2 shows the description.
		switch (c.getId()) {
		case 1:
			refreshLists();
			viewer.show(mapPage);
			break;
		case 2:
			viewer.show(new RoatInfoPage(mapPage, point.info.detail));
			break;

		}
	}
}
