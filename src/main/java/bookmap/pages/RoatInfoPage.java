/*
 * Shows a text passed in by PointInfoPage's second command and offers a single back command.
 */
package bookmap.pages;

import sama.framework.app.transparentPortlet.TransparentContentPortlet;
import sama.framework.model.PortletMenuItem;
import sama.framework.text.TextEncoder;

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
	protected final void createCommands() {
		PortletMenuItem backCommand = new PortletMenuItem(1, TextEncoder.ShortArrays.get(13));

		addCommand(backCommand, 0);
	}

	@Override
	public final void onPortletMenuItem(PortletMenuItem c) {
		// Only id 1 is handled: it refreshes the lists and shows the map page given to the
		// constructor. Any other id is ignored.
		switch (c.getId()) {
		case 1:
			refreshLists();
			viewer.show(mapPage);
			break;

		}
	}
}
