package exir.pageManager;

import com.ralvivik.mobile.portal.layout.PageBase;

import exir.base.Page;
import exir.commands.CommandNode;
import exir.context.PageContext;
import exir.variables.VariableScope;

/**
 * Holder of a "mapPage" page. The map pages are not part of this build, so it opens none.
 */
public final class MapHolder extends FormPageBase {

    public MapHolder(CommandNode def, PageContext pageContext, VariableScope scope, PageBase layoutDelegate, Page owner) {
        super(def, pageContext, scope, layoutDelegate, owner);
    }
}
