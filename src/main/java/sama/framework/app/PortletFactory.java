/*
 * Lets the system open a page that was built before its launch. The "portlet" extra holds an int
 * id in the ObjectStore, and the object found there is returned in place of a new Activity when it
 * fits the requested class.
 */
package sama.framework.app;

import android.app.Activity;
import android.app.AppComponentFactory;
import android.content.Intent;

import utils.registry.ObjectStore;

/**
 * Makes the app's Activities (the manifest's appComponentFactory): a page a portlet built and
 * handed over in the "portlet" extra (AppViewer.startPortlet) is the one that opens; any other
 * launch gets a new instance of its class.
 */
public class PortletFactory extends AppComponentFactory {
    @Override
    public Activity instantiateActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // With a null intent or no "portlet" extra, no lookup happens and page stays null, so the
        // default path below runs.
        Object page = intent != null && intent.hasExtra("portlet")
                ? ObjectStore.getInstance().take(intent.getIntExtra("portlet", 0)) : null;
        // Only a page of the launched class that has not been started yet is taken.
        if (page instanceof Activity && page.getClass().getName().equals(className)
                && ((Activity) page).getBaseContext() == null)
            return (Activity) page;
        return super.instantiateActivity(cl, className, intent);
    }
}
