/*
 * Lists the map groups through SearchIndexPage and opens the points of the chosen group. getRows
 * supplies one row per GroupStore group. Command 1 refreshes the lists and returns to the map
 * page; command 2 refreshes them and opens PointsListPage for the selected row's group.
 */
package bookmap.pages;

import bookmap.level.GroupStore;
import bookmap.level.MapIcon;

import exir.pageManager.ExirMapPage;

import java.util.Vector;

import sama.framework.controls.model.ListItem;
import sama.framework.model.PortletMenuItem;

public class GroupsFilterPage extends SearchIndexPage
{
	public GroupsFilterPage()
	{
		frameData = new short[] {67, 70, 168, 49, 120, -2, 71, 82, 168, 67, 58, 168, 51, -2, 137, 168, 117};
	}

	@Override
	protected final void initGraphics()
	{
		// Nothing sets graphicalUtils: the pages have no drawn skin.
		if (graphicalUtils != null)
			graphicalUtils.refresh();
	}

	/** The groups; a row's type is the group's id. */
	@Override
	protected final Vector getRows()
	{
		Vector rows = new Vector();
		Vector groups = GroupStore.getInstance().getGroups();
		for (int i = 0; i < groups.size(); i++)
			rows.addElement(new ListItem(((MapIcon) groups.elementAt(i)).id, ((MapIcon) groups.elementAt(i)).name));
		return rows;
	}

	@Override
	public final void onPortletMenuItem(PortletMenuItem ins)
	{
		switch (ins.getId())
		{
			case 1 : {
				refreshLists();
				viewer.show(ExirMapPage.getInstance());
				break;
			}
			case 2 : {
				// An empty list leaves the page as it is, and a row whose id findGroup no longer
				// finds is ignored too.
				if (listView.getCount() != 0) {
					refreshLists();
					int id = listView.getSelected().type;
					MapIcon icon = GroupStore.getInstance().findGroup(id);
					if (icon != null) {
                        viewer.show(new PointsListPage(listView.getSelected().getData(), this, icon.id));
                    }
                }
                break;
            }
		}
	}
}
