package bookmap.pages;

import sama.framework.app.transparentPortlet.TransparentContentPortlet;
import sama.framework.model.PortletMenuItem;
import sama.framework.text.TextEncoder;

/**
 * Info page with a single back command that returns to the map.
 */
public class RoatInfoPage extends TransparentContentPortlet {

	private MapViewerPage mapPage;

	public RoatInfoPage() {
	}

	/** A point's description (PointInfoPage's command 2). */
	public RoatInfoPage(MapViewerPage page, String text) {
		mapPage = page;
		content = text;
	}

	@Override
	// The back command is kept in a local, as keyEvent holds key events.
	protected final void createCommands() {
		PortletMenuItem keyEvent = new PortletMenuItem(1, TextEncoder.ShortArrays.get(13));

		addCommand(keyEvent, 0);
	}

	@Override
	public final void onPortletMenuItem(PortletMenuItem c) {
		// Lists are refreshed before switching back to the map page.
		switch (c.getId()) {
		case 1:
			refreshLists();
			viewer.show(mapPage);
			break;

		}
	}
}
