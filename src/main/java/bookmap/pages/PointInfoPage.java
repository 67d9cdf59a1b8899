package bookmap.pages;

import bookmap.level.MapMarker;

import sama.framework.app.transparentPortlet.TransparentContentPortlet;
import sama.framework.command.Command;
import sama.framework.layout.LayoutFlags;

public class PointInfoPage extends TransparentContentPortlet {

	private MapMarker point;
	private MapViewerPage mapPage;

	@Override
	protected final void initCommands() {
		keyEvent = new Command(1, LayoutFlags.texts.get(13));

		// The second command is added only for a marker with a non-empty description. A null
		// description throws here.
		if (point.info.description.compareTo("") != 0)
			addCommand(new Command(2, new short[] { 157, 70, 168, 125, -2, 165,
					168, -2, 157, 74, 90, 68 }), 1);

		addCommand(keyEvent, 0);
	}

	@Override
	public final void onCommand(Command c) {
		// Only id 1 is handled. It refreshes the lists before going back to the map page.
		switch (c.getId()) {
		case 1:
			refreshLists();
			pageManager.show(mapPage);
			break;

		}
	}
}
