/*
 * Gives a page back the objects it was launched with: each extra holds an int id, and get resolves
 * that id through the shared ObjectStore.
 */
package sama.framework.app;

import android.content.Intent;

import utils.registry.ObjectStore;

/**
 * A portlet's launch intent; objects passed by AppViewer.startActivityWithExtras are read back
 * from the ObjectStore by their int extra.
 */
public class IntentParams {
    public final Intent intent;

    public IntentParams(Intent intent) {
        this.intent = intent;
    }

    /**
     * The object stored under the key's int extra; null when the extra is missing. The entry stays
     * in the store, so the params can be read again.
     */
    public Object get(String key) {
        // A missing extra reads as id 0, so the lookup then uses id 0.
        return ObjectStore.getInstance().get(intent.getIntExtra(key, 0));
    }
}
