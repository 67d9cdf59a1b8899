/*
 * Binds one shown state node of a service to the PageView that showed it and to a CommandExecutor
 * built over that state, the given scope and the navigator's page. Signals raised for the page go
 * through dispatchSignal, which finds the state's matching signal child and runs it in a child
 * executor of the state's executor. The page history comes from the navigator page's manager.
 */
package exir.context;

import exir.command.CommandExecutor;
import exir.commands.CommandNode;
import exir.logging.Logger;
import exir.variables.VariableScope;
import exir.view.PageView;

import java.util.Stack;

/**
 * A shown state of a service: the navigator that showed it, its signals and its scope; the
 * context of the state's commands and of the page holder it opened.
 */
public class PageContext {
    private final PageView navigator;
    private final CommandNode state;
    /**
     * Runs the state's commands; its scope (the state's vars over the given scope) is the one the
     * state's signals and page see.
     */
    public final CommandExecutor executor;

    public PageContext(PageView navigator, CommandNode state, VariableScope scope) {
        this.navigator = navigator;
        this.state = state;
        this.executor = new CommandExecutor(state, scope, this, navigator.page);
    }

    public final PageView getNavigator() {
        return navigator;
    }

    /**
     * Runs the commands of the state's signal child of that name; an unknown signal is logged and
     * skipped.
     */
    public final void dispatchSignal(String signalName) {
        for (int i = 0; i < state.children.size(); i++) {
            CommandNode node = (CommandNode) state.children.elementAt(i);
            // A null signal name matches nothing and goes straight to the log line.
            if ("signal".equals(node.name) && signalName != null
                    && signalName.equals(node.getAttribute(null, "name"))) {
                // createChild derives the signal's executor from the state's, so its commands see
                // the state's scope; only the first matching signal runs.
                executor.createChild(node).execute();
                return;
            }
        }
        Logger.log("signal not found: " + signalName);
    }

    /**
     * The service's page history (PageManager), newest last.
     */
    public final Stack getPageHistory() {
        // The cast requires the page manager's history to be a Stack, or it throws
        // ClassCastException.
        return (Stack) navigator.page.getPageManager().getHistory();
    }
}
