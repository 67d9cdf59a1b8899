package bookmap.pages;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.command.Command;
import sama.framework.controls.transparent.cotainer.ContainerStyle;
import sama.framework.controls.transparent.cotainer.ControlContainer;
import sama.framework.util.Viewport;
import sama.framework.layout.LayoutFlags;

/**
 * Base search page. Subclasses override onCommand and reuse the commands built here.
 */
public class SearchIndexPage extends TransparentPortlet {
	protected ControlContainer container;
	protected ContainerStyle listView;
	protected short[] labelData;
	protected Command searchCommand;
	protected Command showMapCommand;

	public SearchIndexPage() {
		super(LayoutFlags.texts.get(79));
		paused = false;
		// Default label text. Subclasses may replace it after this constructor runs.
		labelData = LayoutFlags.texts.get(41);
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

			listView.getItemCount();
		}

		return false;

	}

	@Override
	public final boolean onPointerReleased(int x, int y) {
		if (super.onPointerReleased(x, y))
			return true;

		// no bounds object is held here, so this call fails on null
		((Viewport) null).contains(x, y);
		return true;

	}

	@Override
	public void onCommand(Command c) {
		switch (c.getId()) {
		case 1:
			refreshLists();
			break;
		case 2:
			// With an empty list, id 2 does nothing.
			if (listView.getItemCount() != 0) {
				refreshLists();
			}
			break;
		}
	}

	@Override
	protected final void initCommands() {
		// The header is cleared before the commands are added.
		header = null;
		short[] bkBuffer = LayoutFlags.texts.get(13);
		short[] okBuffer = LayoutFlags.texts.get(38);
		addCommand(new Command(1, bkBuffer), 0);
		searchCommand = new Command(2, okBuffer);
		// This command shares id 2 with searchCommand, so both reach the same case in onCommand.
		showMapCommand = new Command(2, LayoutFlags.texts.get(33));
		addCommand(searchCommand, 1);
		// The search command is both the soft key at position 1 and the default.
		setDefaultCommand(searchCommand);
	}

}
