/*
 * Overrides only createAdapter, listing the page's commands through CommandListAdapter with the
 * highlight settings of the selected item.
 */
package com.ralvivik.mobile.portal.layout;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.layout.adapter.CommandListAdapter;

import java.util.Vector;

/**
 * Theme of menu and list pages (page types menu, listview and multiLanguageList).
 */
public final class DefaultTheme extends PageBase {
    /**
     * The page's items listed by their text (the books' indexes and menus); none (null) when
     * there are no items (a list of a data table).
     */
    @Override
    public ArrayAdapter createAdapter(ListView view, Vector children, String textProfile, String textProfileAlter,
            Object table, Object tableScope, int selectedTextStart, int selectedTextLength, int selectedPosition,
            int selectedTextColor) {
        // The view, both text profiles, the table and its scope are ignored, so even a data-table
        // page gets CommandListAdapter or no adapter.
        return children == null ? null
                : new CommandListAdapter(portlet, children, selectedTextStart, selectedTextLength, selectedPosition,
                        selectedTextColor);
    }
}
