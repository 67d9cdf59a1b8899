/*
 * Immutable pair that carries a button's Action together with its name; the constructor sets both
 * final fields and nothing changes them afterwards.
 */
package sama.framework.event;

import sama.framework.app.Action;

/**
 * A form button's command (its Action) and its name, handed to TransparentFormPortlet.handleAction.
 */
public class CommandEvent {
    public final Action command;
    public final String name;

    public CommandEvent(Action command, String name) {
        this.command = command;
        this.name = name;
    }
}
