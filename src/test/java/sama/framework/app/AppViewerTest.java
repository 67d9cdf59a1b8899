/*
 * Checks that AppViewer.startActivityWithExtras starts the given portlet class from an activity.
 * The started Intent carries a string as an ordinary extra, while IntentParams wrapped around that
 * Intent returns the very object that was passed.
 */
package sama.framework.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Opening a portlet with extras: plain values go into the Intent, objects through the ObjectStore.
 */
@RunWith(RobolectricTestRunner.class)
public class AppViewerTest {
    @Test
    public void passesObjectsToTheNextPortletThroughTheStore() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Object model = new Object();
        Vector args = new Vector();
        args.add(new IntentExtra("title", "t"));
        args.add(new IntentExtra("model", model));
        AppViewer.startActivityWithExtras(Portlet.class, from, args);

        // Robolectric launches nothing; the shadow keeps the Intent so the test can read its
        // target and extras.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(Portlet.class.getName(), next.getComponent().getClassName());
        assertEquals("t", next.getStringExtra("title"));
        IntentParams params = new IntentParams(next);
        assertSame(model, params.get("model"));
        // A second get returns the same object, so reading it does not use it up.
        assertSame(model, params.get("model"));
    }
}
