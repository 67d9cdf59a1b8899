/*
 * Subclasses override execute to handle the actions they know; this base only logs the action name
 * through Logger and leaves the page and both scopes untouched.
 */
package com.ralvivik.mobile.portal.engine;

import exir.base.Page;
import exir.command.CommandExecutor;
import exir.logging.Logger;
import exir.variables.VariableScope;

/**
 * Base of the handlers of system commands (SystemCommandRunner): an action no subclass knows is
 * logged and skipped, as CommandExecutor skips an unknown command.
 */
public class ActionHandler {
    public void execute(String action, VariableScope parameters, CommandExecutor variables, Page page) {
        Logger.log("unknown system command: " + action);
    }
}
