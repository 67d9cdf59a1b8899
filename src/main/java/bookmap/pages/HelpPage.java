/*
 * Shows the help content under a fixed encoded title; its one command, like any other menu pick,
 * returns to the map page.
 */
package bookmap.pages;

import exir.pageManager.ExirMapPage;

import sama.framework.app.transparentPortlet.TransparentContentPortlet;
import sama.framework.model.PortletMenuItem;

public class HelpPage extends TransparentContentPortlet
{
	private static short[] encodedTitle = {
		131, 169, 59, 66, 70, 168, 51, -2, 169, 123, 156, 90, 168, 135, 61, -2, 169, 129, -2, 67, 86, 118, 60
	};

	public HelpPage()
	{
		super(encodedTitle);
	}

	@Override
	public final void onPortletMenuItem(PortletMenuItem ins)
	{
		viewer.show(ExirMapPage.getInstance());
	}

	@Override
	protected final void createCommands()
	{
		// The command id is 1, but onPortletMenuItem ignores ids.
		addCommand(new PortletMenuItem(1, new short[] {165, 168, 129, 79, 118, 158}), 0);
	}
}
