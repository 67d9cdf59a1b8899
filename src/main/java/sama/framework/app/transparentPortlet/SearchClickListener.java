/*
 * Starts a fresh search on click: it clears the page's search position, runs the shared findNext
 * with the captured field id and layout, then closes the dialog.
 */
package sama.framework.app.transparentPortlet;

import android.view.View;

import exir.layout.LayoutElement;
import sama.framework.app.dialog.LayoutDialog;

/**
 * Search button of the search dialog: searches the typed text from the start and closes the dialog.
 */
final class SearchClickListener implements View.OnClickListener {
    private final TransparentMultiContentPortlet portlet;
    private final String fieldId;
    private final LayoutElement layoutContainer;
    private final LayoutDialog dialog;

    SearchClickListener(TransparentMultiContentPortlet portlet, String fieldId, LayoutElement layoutContainer, LayoutDialog dialog) {
        this.portlet = portlet;
        this.fieldId = fieldId;
        this.layoutContainer = layoutContainer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Resetting both fields first is what makes this search begin at the start of the text
        // rather than after the last match.
        portlet.currentMatch = null;
        portlet.searchOffset = 0;
        TransparentMultiContentPortlet.findNext(portlet, fieldId, layoutContainer);
        dialog.dismiss();
    }
}
