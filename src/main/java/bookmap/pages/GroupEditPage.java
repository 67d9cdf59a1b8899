/*
 * Edits the three numbered flags of one map group with on/off spinners and stores the result.
 * buildComponents sets each spinner from hasFlag. onPortletMenuItem turns the spinners back into a
 * comma list in flags, reapplies it, updates and saves GroupStore, and returns to the
 * GroupsListPage that opened it. Command 0 returns without changes.
 */
package bookmap.pages;

import bookmap.level.GroupStore;
import bookmap.level.MapIcon;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.model.PortletMenuItem;
import sama.framework.controls.transparent.SpinnerControl;
import sama.framework.controls.transparent.cotainer.ComponentList;
import sama.framework.text.TextEncoder;

public class GroupEditPage extends TransparentFormPortlet
{
	private SpinnerControl flag1Box;
	private SpinnerControl flag2Box;
	private SpinnerControl flag3Box;
	/**
	 * The list page to return to; the constructor accepts only a GroupsListPage.
	 */
	private final Portlet caller;
	private final MapIcon group;

	public GroupEditPage(GroupsListPage calledPortlet, short[] t, MapIcon grp)
	{
		super(t);
		caller = calledPortlet;
		group = grp;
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
		short[] flag1 = {67, 70, 168, 49, 120, -2, 135, 131, -2, 165, 128, 131, 79, 66, 70, 168, 49, 50, -2, 83, 64, 145, 84};
		short[] flag2 = {67, 70, 168, 49, 120, -2, 135, 131, -2, 165, 128, 131, 79, 66, 70, 168, 49, 50, -2, 71, 156, 64, 123, 108};
		short[] flag3 = {67, 70, 168, 49, 120, -2, 135, 131, -2, 165, 128, 131, 79, 66, 70, 168, 49, 50, -2, 165, 128, 131, 81};
		onOff.addElement(new short[] {95, 48, 130, -2, 91, 98, 168, 77});
		onOff.addElement(new short[] {91, 98, 168, 77});
		// Position 1 means the flag is set and 0 that it is not; save reads the same mapping back.
		int opt = group.hasFlag(1) ? 1 : 0;
		flag1Box = new SpinnerControl(null, flag1, onOff, opt, null);
		comps.addControl(flag1Box);
		opt = group.hasFlag(2) ? 1 : 0;
		flag2Box = new SpinnerControl(null, flag2, onOff, opt, null);
		comps.addControl(flag2Box);
		opt = group.hasFlag(3) ? 1 : 0;
		flag3Box = new SpinnerControl(null, flag3, onOff, opt, null);
		comps.addControl(flag3Box);
	}

	@Override
	public final void onPortletMenuItem(PortletMenuItem ins)
	{
		switch (ins.getId())
		{
			case 1 : {
				// Each set flag appends a comma and its number, and the leading comma is then
				// dropped. Example: flags 1 and 3 on give ",1,3" and then "1,3"; with none on the
				// string stays empty and nothing is deleted.
				StringBuffer buf = new StringBuffer();
				if (flag1Box.getSelectedPosition() == 1) buf.append(",1");
				if (flag2Box.getSelectedPosition() == 1) buf.append(",2");
				if (flag3Box.getSelectedPosition() == 1) buf.append(",3");
				buf = buf.length() > 0 ? buf.deleteCharAt(0) : buf;
				group.parsedFlags = null;
				group.flags = buf.toString();
				group.applyFlags();
				GroupStore.getInstance().updateGroup(group);
				GroupStore.getInstance().save();
				viewer.show(caller);
				break;
			}
			case 0 :
				viewer.show(caller);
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
