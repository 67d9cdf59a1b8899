/*
 * Adds nothing to FormPageBase: the constructor passes all its arguments straight through, so
 * these pages keep the base class's behaviour unchanged.
 */
package exir.pageManager;

import com.ralvivik.mobile.portal.layout.PageBase;

import exir.base.Page;
import exir.commands.CommandNode;
import exir.context.PageContext;
import exir.variables.VariableScope;

/**
 * A page holder of the simpler page types (splash, table, tree).
 */
public class PageComponent extends FormPageBase {

    public PageComponent(CommandNode node, PageContext pageContext, VariableScope scope, PageBase layoutDelegate, Page page) {
        super(node, pageContext, scope, layoutDelegate, page);
    }
}
