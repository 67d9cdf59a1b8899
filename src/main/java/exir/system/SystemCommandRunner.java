/*
 * Forwards each command unchanged to one static handler. The handler must be assigned before the
 * first run; while it is null, run throws NullPointerException.
 */
package exir.system;

import com.ralvivik.mobile.portal.engine.ActionHandler;

import exir.base.Page;
import exir.command.CommandExecutor;
import exir.variables.VariableScope;

/**
 * Runs a "systemCommand": hands the named action to the action handler the program registered.
 */
public final class SystemCommandRunner {
    /**
     * Registered by AppConfig.applyConfig.
     */
    public static ActionHandler handler;

    public static void run(String command, VariableScope params, CommandExecutor executor, Page page) {
        handler.execute(command, params, executor, page);
    }
}
