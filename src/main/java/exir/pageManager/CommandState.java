/*
 * Holds one shared instance, made on first call. Any page can read or set its defaultCommand
 * field, which starts at 0.
 */
package exir.pageManager;

/**
 * The command state shared by the pages: the command a key without a code runs.
 */
public final class CommandState {
    private static CommandState instance;

    public int defaultCommand;

    public static CommandState getInstance() {
        if (instance == null)
            instance = new CommandState();
        return instance;
    }
}
