/*
 * applyStyles walks the first child of the content view: nested containers are searched, plain
 * TextViews get padding, the page text colour, the game typeface and a size that depends on screen
 * resolution, and selectable lists lose their dividers. findWidget clears matchedWidget and runs
 * findWidgetByName over the content, header and footer containers in turn; the recursion reports
 * its match only through that field. createAdapter picks BoundListAdapter for data-table lists and
 * CommandListAdapter otherwise.
 */
package com.ralvivik.mobile.portal.layout;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.DrawableRes;
import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.adapter.BoundListAdapter;
import com.ralvivik.mobile.portal.layout.adapter.CommandListAdapter;

import exir.data.DataTable;
import exir.lang.Language;
import exir.pageManager.FormControl;
import exir.variables.VariableScope;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.graphics.ImageLoader;

import utils.GameConfig;

/**
 * Form theme: styles plain text and selectable lists, picks the list adapter, and finds
 * form widgets by label.
 */
public final class FormTheme extends PageBase {
    /**
     * Result slot shared by findWidget and findWidgetByName: the recursion sets it, and findWidget
     * clears it before each pass.
     */
    private FormControl matchedWidget;

    private void styleChildren(final ViewGroup root) {
        Language.getInstance().isEnabled();
        // The child count is read once, so views added while styling are not visited.
        final int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = root.getChildAt(i);
            // A selectable list is styled itself, not searched as a container.
            if (ViewGroup.class.isAssignableFrom(
                    child.getClass()) && !SelectableListView.class.isAssignableFrom(child.getClass())) {
                // Recursion styles every level of nested containers, not just the direct children.
                styleChildren((ViewGroup) child);
            } else {
                final Class<?> childClass = child.getClass();
                // Exact class match, so TextView subclasses such as Button or EditText keep their
                // own styling.
                if (TextView.class == childClass) {
                    final TextView tv = (TextView) child;
                    // Padding is in raw pixels and is not scaled for density.
                    tv.setPadding(0, 5, 10, 5);
                    // The colour is read from AppConfig's pageInfo at styling time, so pageInfo
                    // must be set, as ServiceRepository.load does when a settings row exists.
                    tv.setTextColor(AppConfig
                            .getInstance().pageInfo.textColor);
                    tv.setTypeface(GameConfig.getInstance()
                            .getTypeface(ImageLoader.assetManager));
                    // 16 dip text, or 26 dip when the screen resolution exceeds 720.
                    int fontSize = 16;
                    // Example: a resolution of 1080 gives 26 dip, while exactly 720 stays at 16,
                    // since the test is strictly greater.
                    if (AppViewer.getScreenResolution() > 720) {
                        fontSize = 26;
                    }
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                } else {
                    // Any other non-container view, such as a Button, is left as it is.
                    if (SelectableListView.class
                            .isAssignableFrom(
                                    child.getClass())) {
                        // The cast needs SelectableListView to be a ListView; its divider is
                        // removed and the list selector drawable is set.
                        final ListView lv = (ListView) child;
                        lv.setDivider(null);
                        lv.setSelector(DrawableRes.listSelector);
                    }
                }
            }
        }
    }

    /**
     * Depth-first search that keeps the first widget whose label equals the name. Returns at once
     * for a null name or when a match is already stored. A ListView or non-container view that is
     * no FormControl (a plain label) is passed over.
     */
    private void findWidgetByName(String widgetName, final ViewGroup root) {
        if ((widgetName == null) || (matchedWidget != null)) {
            return;
        }
        final int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = root.getChildAt(i);
            final Class<?> childClass = child.getClass();
            // A form control that is a container (a dropdown spinner) is a leaf too: its row views
            // are no form controls.
            if (ListView.class.isAssignableFrom(childClass) || FormControl.class.isAssignableFrom(childClass)
                    || !ViewGroup.class.isAssignableFrom(childClass)) {
                // is not a container , compare its label with the wanted name
                final FormControl formControl = child instanceof FormControl ? (FormControl) child : null;
                // compareTo returning 0 means an exact, case-sensitive match; a control with a
                // null label never matches.
                if ((formControl != null)
                        && (formControl.getLabel() != null) && (formControl.getLabel()
                        .compareTo(widgetName) == 0)) {
                    matchedWidget = formControl;
                    return;
                }
            } else {
                // is a container , recurse to find the matching widget .
                findWidgetByName(widgetName, (ViewGroup) child);
                // A match set deep in the recursion stops the loop at every level on the way back
                // up.
                if (matchedWidget != null) {
                    return;
                }
            }
        }
    }

    @Override
    public final ArrayAdapter createAdapter(
            ListView view,
            Vector children, String textProfile, String textProfileAlter,
            Object table, Object tableScope,
            int selectedTextStart, int selectedTextLength, int selectedPosition, int selectedTextColor) {
        // A bound adapter is used only with a non-empty text profile and a data table;
        // tableScope must then be a VariableScope. Otherwise commands are listed.
        if ((textProfile != null) && (textProfile.length() > 0) && table != null) {
            // The view and both text profiles go only to BoundListAdapter; the selection arguments
            // are used only by CommandListAdapter.
            return new BoundListAdapter(view,
                    this.portlet,
                    textProfile, textProfileAlter,
                    (DataTable) table,
                    (VariableScope) tableScope);
        } else {
            return new CommandListAdapter(
                    this.portlet,
                    children, selectedTextStart,
                    selectedTextLength, selectedPosition, selectedTextColor);
        }
    }

    /**
     * Searches content, then header, then footer, and the first match wins. The field is reset
     * before each pass so an earlier result cannot leak into the next.
     */
    @Override
    public final FormControl findWidget(String widgetName) {
        matchedWidget = null;
        // A null name returns at once inside findWidgetByName; otherwise each container must exist
        // in the layout, because a null root is dereferenced.
        findWidgetByName(widgetName, (ViewGroup) this.portlet
                .findViewById(IdRes.pageContent));
        if (matchedWidget != null) {
            return matchedWidget;
        }
        matchedWidget = null;
        // The header is searched only when the content had no match, so a content widget shadows a
        // header or footer widget with the same label.
        findWidgetByName(widgetName, (ViewGroup) this.portlet
                .findViewById(IdRes.pageHeader));
        if (matchedWidget != null) {
            return matchedWidget;
        }
        matchedWidget = null;
        findWidgetByName(widgetName, (ViewGroup) this.portlet
                .findViewById(IdRes.pageFooter));
        // null when none of the three containers holds a control with a matching label.
        return matchedWidget;
    }

    @Override
    public final void applyStyles() {
        // Only the first child of contentView is styled.
        final ViewGroup root = (ViewGroup) contentView
                .getChildAt(0);
        if (root != null) {
            styleChildren(root);
        }
    }
}
