package sama.framework.app;

/**
 * An app a button starts (IndexedAppControl hands it to ButtonControl as its Action).
 */
public interface Application extends Action {
}
