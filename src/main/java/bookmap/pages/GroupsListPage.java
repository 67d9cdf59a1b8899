/*
 * Lists the map groups with their icons and opens either the points of the chosen group or, in
 * edit mode, its flag editor. onAdapterReady adds one row per GroupStore group, with the group id
 * as the row type. onPortletMenuItem resolves the selected row back to a group with findGroup.
 * Command 0 returns to the map page.
 */
package bookmap.pages;

import bookmap.level.Config;
import bookmap.level.GroupStore;
import bookmap.level.MapIcon;

import exir.pageManager.ExirMapPage;

import java.util.Vector;

import sama.framework.app.AppEnvironment;
import sama.framework.app.transparentPortlet.TransparentListPortlet;
import sama.framework.model.PortletMenuItem;
import sama.framework.controls.model.ListItem;
import sama.framework.controls.transparent.cotainer.ContainerStyle;
import sama.framework.text.TextEncoder;

public class GroupsListPage extends TransparentListPortlet
{
	/**
	 * False by default, so the no-argument constructor opens the plain point list.
	 */
	private boolean editMode;

	public GroupsListPage()
	{
	}

	/** The map's group edit entry opens the list in edit mode. */
	public GroupsListPage(boolean edit)
	{
		editMode = edit;
	}

	@Override
	protected final void initGraphics()
	{
		// Nothing sets graphicalUtils: the pages have no drawn skin.
		if (graphicalUtils != null)
			graphicalUtils.refresh();
	}

	@Override
	protected final void onAdapterReady(ContainerStyle adapter)
	{
		adapter.setShowIcons(true);
		Vector icons = GroupStore.getInstance().getGroups();
		// Same icon choice as AllGroupsEditPage: group 0 gets the bundled default only when Config
		// enables it, otherwise no icon.
		String def = (Config.getInstance().useDefaultIcon ? (AppEnvironment.scale == 2 ? "/ps/im/d_34.bin" : "/ps/im/d_17.bin") : null);
		for (int i = 0, s = icons.size(); i < s; i++)
		{
			MapIcon icon = (MapIcon) icons.elementAt(i);
			// Edit mode leaves out group id 0, so that group can't be opened in GroupEditPage.
			if ((editMode && (icon.id == 0)))
				continue;
			String path = "/ps/i/" + icon.id + "_" + (AppEnvironment.scale == 2 ? "34.bin" : "17.bin");
            if (icon.id == 0) path = def;
			// The item type is the group id, which onPortletMenuItem looks up with findGroup.
			adapter.addItem(new ListItem(icon.id, path, null, icon.name));
		}
	}

	@Override
	public final void onPortletMenuItem(PortletMenuItem ins)
	{
		if (ins.getId() == 0)
			viewer.show(ExirMapPage.getInstance());
		else {
			int id = listAdapter.getSelected().type;
			MapIcon icon = GroupStore.getInstance().findGroup(id);
			// A selected id that GroupStore can't find opens nothing.
			if (icon != null)
				if (editMode)
					viewer.show(new GroupEditPage(this, listAdapter.getSelected().getData(), icon));
				else
					viewer.show(new PointsListPage(listAdapter.getSelected().getData(), this, icon.id));
		}
	}

	@Override
	protected final void createCommands()
	{
		addCommand(new PortletMenuItem(0, TextEncoder.ShortArrays.get(13)), 0);
		addCommand(new PortletMenuItem(1, TextEncoder.ShortArrays.get(1)), 1);
		setDefaultCommand(new PortletMenuItem(1, TextEncoder.ShortArrays.get(1)));
	}
}
