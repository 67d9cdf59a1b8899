/*
 * Base for splash pages: startSplashTimer starts a SplashThread for this page, subclasses must
 * supply onSplashTimeout, and onItemSelected does nothing unless overridden.
 */
package sama.framework.app.transparentPortlet;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.model.Entry;

/**
 * توضیح1: تغیر کلاس Scrollable جاوا به Layout آندروید
 */
public abstract class TransparentSplashPortlet extends Portlet {


    protected Vector items;

    protected final void startSplashTimer() {
        new SplashThread(this).start();
    }

    protected abstract void onSplashTimeout();

    protected void onItemSelected(Entry item) {

    }

}
