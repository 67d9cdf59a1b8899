/*
 * Shows a portlet's named layout in a title-less dialog owned by that portlet, building the layout
 * through LayoutRegistry against the page's variables.
 */
package sama.framework.app.dialog;

import android.app.Dialog;
import android.view.Window;

import exir.layout.LayoutRegistry;
import exir.variables.VariableScope;
import sama.framework.app.Portlet;

/**
 * No-title dialog that shows the layout the portlet names, built anew with the page's variables
 * (data); LayoutManager then gives the same views.
 */
public final class LayoutDialog extends Dialog {

    public LayoutDialog(Portlet portlet, String portletName, Object data) {
        super(portlet);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // data must be a VariableScope, or this cast throws ClassCastException.
        setContentView(LayoutRegistry.getInstance().build(portlet, portletName, (VariableScope) data).view);
    }
}
