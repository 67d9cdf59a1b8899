package sama.framework.app.dialog;

/**
 * Receives a SeekDialog's result (SeekDialog.setHandler).
 */
public interface SeekDialogHandler {
}
