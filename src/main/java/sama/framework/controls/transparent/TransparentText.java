/*
 * Adds one plain TextView, made with the portlet as its context, to the end of the page's main
 * layout; each attachTo call adds another view.
 */
package sama.framework.controls.transparent;

import android.widget.LinearLayout;
import android.widget.TextView;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;

/**
 * A text block of the transparent pages: a TextView with the control's label.
 */
public final class TransparentText extends BaseControl {

    @Override
    public void attachTo(TransparentFormPortlet portlet, LinearLayout mainLayout) {
        TextView textView = new TextView(portlet);
        textView.setText(getLabel());
        mainLayout.addView(textView);
    }
}
