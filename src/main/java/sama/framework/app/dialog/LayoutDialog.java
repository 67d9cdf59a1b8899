package sama.framework.app.dialog;

import android.app.Dialog;
import android.view.Window;

import exir.layout.LayoutManager;
import sama.framework.app.Portlet;

/**
 * No-title dialog that shows the LayoutManager layout the portlet names.
 */
public final class LayoutDialog extends Dialog {

    public LayoutDialog(Portlet portlet, String portletName, Object data) {
        super(portlet);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutManager.instance.getElement(portletName).view);
    }
}
