/*
 * An immutable key and value pair; the value may be any Object, including null.
 */
package sama.framework.app;

/**
 * One launch argument for AppViewer.startActivityWithExtras: an intent extra's key and value.
 */
public class IntentExtra {
    public final String key;
    public final Object value;

    public IntentExtra(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
