/*
 * Form control whose attachTo is an empty final override, so attaching it adds no views to the
 * layout and subclasses cannot change that.
 */
package sama.framework.controls.form;

import android.widget.LinearLayout;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.BaseControl;

public class FormControl extends BaseControl {

    public static int instanceCount;

    @Override
    public final void attachTo(TransparentFormPortlet portlet, LinearLayout layout
    ) {

    }
}
