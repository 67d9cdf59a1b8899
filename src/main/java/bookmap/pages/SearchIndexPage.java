package bookmap.pages;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.transparent.cotainer.ContainerStyle;
import sama.framework.controls.transparent.cotainer.ControlContainer;
import sama.framework.util.Viewport;
import sama.framework.model.PortletMenuItem;
import sama.framework.text.TextEncoder;

/**
 * Base search page. Subclasses override onCommand and reuse the commands built here.
 */
public class SearchIndexPage extends TransparentPortlet {
	protected ControlContainer container;
	protected ContainerStyle listView;
	protected short[] labelData;
	protected PortletMenuItem searchCommand;
	protected PortletMenuItem showMapCommand;

	public SearchIndexPage() {
		super(TextEncoder.ShortArrays.get(79));
		paused = false;
		// Default label text. Subclasses may replace it after this constructor runs.
		labelData = TextEncoder.ShortArrays.get(41);
	}

	@Override
	public final void refreshLists() {
	}

	@Override
	public final boolean onPointerPressed(int x, int y) {

		if (super.onPointerPressed(x, y))
			return true;

		// no bounds object is held here, so this call fails on null
		if (((Viewport) null).contains(x, y)) {
			if (super.onPointerPressed(x, y))
				return true;

			listView.getCount();
		}

		return false;

	}

	@Override
	public final boolean onPointerAction(int x, int y) {
		if (super.onPointerAction(x, y))
			return true;

		// no bounds object is held here, so this call fails on null
		((Viewport) null).contains(x, y);
		return true;

	}

	@Override
	public void onPortletMenuItem(PortletMenuItem c) {
		switch (c.getId()) {
		case 1:
			refreshLists();
			break;
		case 2:
			// With an empty list, id 2 does nothing.
			if (listView.getCount() != 0) {
				refreshLists();
			}
			break;
		}
	}

	@Override
	protected final void createCommands() {
		// The header (the page's title glyphs) is cleared before the commands are added.
		titleChars = null;
		short[] bkBuffer = TextEncoder.ShortArrays.get(13);
		short[] okBuffer = TextEncoder.ShortArrays.get(38);
		addCommand(new PortletMenuItem(1, bkBuffer), 0);
		searchCommand = new PortletMenuItem(2, okBuffer);
		// This command shares id 2 with searchCommand, so both reach the same case in onCommand.
		showMapCommand = new PortletMenuItem(2, TextEncoder.ShortArrays.get(33));
		addCommand(searchCommand, 1);
		// The search command is both the soft key at position 1 and the default.
		setDefaultCommand(searchCommand);
	}

}
