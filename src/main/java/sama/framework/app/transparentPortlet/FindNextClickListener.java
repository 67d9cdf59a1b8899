/*
 * Keeps the page, the id of the search text field and the layout holding it, and passes all three
 * to the static findNext on each click.
 */
package sama.framework.app.transparentPortlet;

import android.view.View;

import exir.layout.LayoutElement;

/**
 * Next button of the search dialog: finds the next match of the typed text.
 */
final class FindNextClickListener implements View.OnClickListener {
    private final TransparentMultiContentPortlet portlet;
    private final String fieldId;
    private final LayoutElement layoutContainer;

    FindNextClickListener(TransparentMultiContentPortlet portlet, String fieldId, LayoutElement layoutContainer) {
        this.portlet = portlet;
        this.fieldId = fieldId;
        this.layoutContainer = layoutContainer;
    }

    @Override
    public void onClick(View v) {
        // Unlike the search button, this leaves currentMatch and searchOffset as they are, so the
        // search goes on from the last match.
        TransparentMultiContentPortlet.findNext(portlet, fieldId, layoutContainer);
    }
}
