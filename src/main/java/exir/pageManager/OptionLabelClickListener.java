/*
 * Makes an option's title act as part of its check box. The tap goes to the first child of the
 * title's RelativeLayout parent, which must be a CheckBox or the cast throws.
 */
package exir.pageManager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

/**
 * The title of a search option: a tap on it checks or unchecks the option's check box, the row's
 * first child.
 */
final class OptionLabelClickListener implements View.OnClickListener {
    private final ExirSearchPage page;

    OptionLabelClickListener(ExirSearchPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        ((CheckBox) ((RelativeLayout) v.getParent()).getChildAt(0)).toggle();
    }
}
