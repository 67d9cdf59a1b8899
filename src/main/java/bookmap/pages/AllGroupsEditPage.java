/*
 * Lists every map group as an on/off spinner showing the group's icon and name, and saves the
 * choices back to GroupStore. buildComponents adds one spinner per entry of GroupStore's group
 * list, in list order, and keeps that list in groups. onPortletMenuItem later pairs spinner i with
 * groups element i, so both must come from the same build. Saving sets each group's flags, updates
 * it, saves the store and returns to the calling page, restarting the map renderer when the caller
 * is the map page.
 */
package bookmap.pages;

import bookmap.level.Config;
import bookmap.level.GroupStore;
import bookmap.level.MapIcon;

import exir.pageManager.ExirMapPage;

import java.util.Vector;

import sama.framework.app.AppEnvironment;
import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.model.PortletMenuItem;
import sama.framework.controls.transparent.SpinnerControl;
import sama.framework.controls.transparent.cotainer.ComponentList;
import sama.framework.text.TextEncoder;

public class AllGroupsEditPage extends TransparentFormPortlet
{
	/**
	 * Group list read in buildComponents; its order is the spinner order that saving relies on.
	 */
	private Vector groups;
	private final static short[] encodedTitle = {157, 66, 102, 48, 70, 168, 159, -2, 67, 70, 168, 49, 120, -2, 67, 86, 118, 60};
	private final Portlet caller;

	public AllGroupsEditPage(Portlet calledPortlet)
	{
		super(encodedTitle);
		caller = calledPortlet;
	}

	@Override
	protected final void initGraphics()
	{
		// Nothing sets graphicalUtils: the pages have no drawn skin.
		if (graphicalUtils != null)
			graphicalUtils.refresh();
	}

	@Override
	protected final void buildComponents(ComponentList comps)
	{
		Vector onOff = new Vector();
		onOff.addElement(new short[] {95, 48, 130, -2, 91, 98, 168, 77});
		onOff.addElement(new short[] {91, 98, 168, 77});
		TextEncoder encoder = TextEncoder.getInstance();

		GroupStore store = GroupStore.getInstance();
		groups = store.getGroups();
		// Icon for group id 0: a bundled default at the screen scale when Config asks for it, else
		// null, so that spinner gets no image.
		String def = (Config.getInstance().useDefaultIcon ? (AppEnvironment.scale == 2 ? "/ps/im/d_34.bin" : "/ps/im/d_17.bin") : null);
		for (int i = 0, s = groups.size(); i < s; i++)
		{
			MapIcon icon = (MapIcon) groups.elementAt(i);
			// Example: id 5 at scale 2 gives /ps/i/5_34.bin; any other scale uses the 17 size.
			String path = "/ps/i/" + icon.id + "_" + (AppEnvironment.scale == 2 ? "34.bin" : "17.bin");
            if (icon.id == 0) path = def;
			// The position indexes onOff: 0 for a hidden group, 1 for a visible one.
			int opt = icon.isVisible() ? 1 : 0;
			comps.addControl(new SpinnerControl(path, encoder.encode(icon.name), onOff, opt, null));
		}
	}

	@Override
	public final void onPortletMenuItem(PortletMenuItem ins)
	{
		switch (ins.getId())
		{
			case 1 : {
				for (int i = 0, s = componentList.getCount();i < s;i++)
				{
					SpinnerControl ctl = (SpinnerControl) componentList.getComponent(i);
					MapIcon icon = (MapIcon) groups.elementAt(i);
					icon.parsedFlags = null;
					// Position 0 clears all flags; any other position sets flags 1, 2 and 3
					// together, unlike GroupEditPage, which sets them one by one.
					icon.flags = (ctl.getSelectedPosition() == 0 ? "" : "1,2,3");
					icon.applyFlags();
					GroupStore.getInstance().updateGroup(icon);
				}
				GroupStore.getInstance().save();
				viewer.show(caller);
				// The map is an ExirMapPage.
				if (caller.getClass() == ExirMapPage.class)
					ExirMapPage.getInstance().resumeMap();
				break;
			}
			case 0 :
				viewer.show(caller);
				if (caller.getClass() == ExirMapPage.class)
					ExirMapPage.getInstance().resumeMap();
				break;
		}
	}

	@Override
	protected final void createCommands()
	{
		addCommand(new PortletMenuItem(0, TextEncoder.ShortArrays.get(13)), 0);
		addCommand(new PortletMenuItem(1, TextEncoder.ShortArrays.get(19)), 1);
	}
}
