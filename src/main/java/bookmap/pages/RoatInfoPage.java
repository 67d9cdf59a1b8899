package bookmap.pages;

import sama.framework.app.transparentPortlet.TransparentContentPortlet;
import sama.framework.command.Command;
import sama.framework.layout.LayoutFlags;

/**
 * Info page with a single back command that returns to the map.
 */
public class RoatInfoPage extends TransparentContentPortlet {

	private MapViewerPage mapPage;

	@Override
	protected final void initCommands() {
		keyEvent = new Command(1, LayoutFlags.texts.get(13));

		addCommand(keyEvent, 0);
	}

	@Override
	public final void onCommand(Command c) {
		// Lists are refreshed before switching back to the map page.
		switch (c.getId()) {
		case 1:
			refreshLists();
			pageManager.show(mapPage);
			break;

		}
	}
}
