/*
 * Finds a state element of the view XML by id and runs its commands in a fresh scope layered over
 * the global variables and the caller's parameters. It then opens the state's page through the
 * page manager and records it in history. setRoot and setGlobalVars must be called before show,
 * since show reads root and the inherited variables scope. Subclasses supply the page layout
 * through createView, which receives the scope the state's commands built.
 */
package exir.view;

import com.ralvivik.mobile.portal.layout.PageBase;

import exir.base.Page;
import exir.commands.CommandNode;
import exir.context.ExpressionContext;
import exir.context.PageContext;
import exir.pageManager.FormPageBase;
import exir.variables.VariableScope;

/**
 * A service's navigator over the states of its view XML (w&lt;id&gt;.x): the root holds
 * {@code globalVars} and {@code <state id="N" pageId="..." toVariable="$page">} elements; a
 * state's children are its {@code vars} and commands, its {@code signal name="..."} children the
 * commands its page's signals run, its pageId the page definition (p&lt;id&gt;.x) it opens and
 * toVariable the variable that keeps that page's holder (for pageCommand and restore).
 */
public abstract class PageView extends ExpressionContext {
    protected CommandNode root;

    public PageView(Page page) {
        super(page);
    }

    public final void setRoot(CommandNode root) {
        this.root = root;
    }

    public final CommandNode getRoot() {
        return root;
    }

    /**
     * The global variables every state sees; this view resolves its attributes against them.
     */
    public final void setGlobalVars(CommandNode globalVars) {
        // Each call replaces the previous global scope with a new one.
        variables = new VariableScope();
        variables.addVariables(globalVars);
    }

    /**
     * The page layout (theme) of the state's page; animation is the one the state was shown with.
     */
    public abstract PageBase createView(CommandNode node, VariableScope scope, String animation);

    /**
     * Shows a state: its commands run against the globals and params, then its page opens. An
     * unknown state prints a stack trace and shows nothing.
     */
    public final void show(int stateId, VariableScope params, String animation) {
        CommandNode state = null;
        // The loop does not stop at the first match, so with duplicate ids the last state wins.
        for (int i = 0; i < root.children.size(); i++) {
            CommandNode node = (CommandNode) root.children.elementAt(i);
            // The id is compared as text, so stateId 3 matches id="3" but not id="03".
            if ("state".equals(node.name) && String.valueOf(stateId).equals(node.getAttribute(this, "id")))
                state = node;
        }
        if (state == null) {
            try {
                throw new Exception("State not found: " + stateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Globals are added before params, so a name present in both resolves to the global.
        VariableScope scope = new VariableScope();
        scope.addScope(variables);
        if (params != null)
            scope.addScope(params);
        PageContext context = new PageContext(this, state, scope);
        // The state's commands finish before its page opens, so the variables they set are ready
        // for the view.
        context.executor.execute();

        String pageId = state.getAttribute(this, "pageId");
        if (pageId != null) {
            // The executor's scope holds the state's own vars on top of the globals and params.
            VariableScope stateScope = context.executor.getVariables();
            PageBase view = createView(state, stateScope, animation);
            FormPageBase holder = page.getPageManager().openPage(pageId, context, stateScope, view);
            // A null holder means no page opened; then nothing enters history and toVariable is
            // left untouched.
            if (holder != null) {
                page.getPageManager().addToHistory(holder);
                // The holder is kept for the pageCommand and restore commands.
                String toVariable = state.getAttribute(null, "toVariable");
                if (toVariable != null)
                    context.executor.getVariable(toVariable).setObject(holder);
            }
        }
    }
}
