/*
 * A page component with no behaviour of its own: it passes the command node, context, scope,
 * layout delegate and page to MultiContentHolder and relies on it for everything else.
 */
package exir.pageManager;

import com.ralvivik.mobile.portal.layout.PageBase;

import exir.commands.CommandNode;
import exir.context.PageContext;
import exir.base.Page;
import exir.variables.VariableScope;

public final class PlainPageComponent extends MultiContentHolder{

	public PlainPageComponent(CommandNode node,PageContext pageContext, VariableScope scope, PageBase layoutDelegate, Page page) {
		super(node,pageContext,scope,layoutDelegate,page);
	}
	
}
