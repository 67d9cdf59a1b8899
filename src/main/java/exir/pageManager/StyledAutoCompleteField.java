/*
 * Extends AutoCompleteField with form behaviour. After the base class applies a selection, the
 * field fires changeSignal through the owner's page context. Each text view it is handed gets
 * either a style from the form page's adapter factory or a fixed right-aligned black look.
 */
package exir.pageManager;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.app.AppViewer;

// Applies styleKey to the item views and dispatches changeSignal on selection.
final class StyledAutoCompleteField extends AutoCompleteField {
    /**
     * Lets selectAt and onTextSet reach the form's page context and form page as they are at each
     * call, not as they were at construction.
     */
    final FormBuilder owner;
    private final String styleKey;
    private final String changeSignal;

    StyledAutoCompleteField(FormBuilder formBuilder, Activity activity, Vector items, String styleKey, String changeSignal) {
        super(activity, items);
        owner = formBuilder;
        this.styleKey = styleKey;
        this.changeSignal = changeSignal;
    }

    @Override
    protected final void selectAt(AdapterView adapterView, int index) {
        // The selection is applied before the signal fires, so handlers see the new value.
        super.selectAt(adapterView, index);
        owner.pageContext.dispatchSignal(changeSignal);
    }

    @Override
    protected final void onTextSet(TextView textView) {
        // The factory style is used only when both a style key and a factory exist. Otherwise the
        // text is right-aligned and black.
        if(styleKey != null && owner.formPage.adapterFactory != null) {
            owner.formPage.adapterFactory.applyStyle(textView, styleKey);
        } else {
            AppViewer.getInstance();
            textView.setGravity(Gravity.RIGHT);
            textView.setTextColor(Color.BLACK);
        }
    }
}
