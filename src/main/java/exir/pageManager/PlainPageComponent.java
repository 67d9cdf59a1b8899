package exir.pageManager;

import com.ralvivik.mobile.portal.layout.PageBase;

import exir.commands.CommandNode;
import exir.context.PageContext;
import exir.base.Page;
import exir.variables.VariableScope;

/**
 * Adds nothing of its own; all behaviour comes from MultiContentHolder.
 */
public final class PlainPageComponent extends MultiContentHolder{

	public PlainPageComponent(CommandNode node,PageContext companion, VariableScope regHive, PageBase activity, Page page) {
		super(node,companion,regHive,activity,page);
	}
	
}
