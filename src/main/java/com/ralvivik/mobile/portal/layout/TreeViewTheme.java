package com.ralvivik.mobile.portal.layout;

/**
 * Theme of tree pages (page type treeview).
 */
public final class TreeViewTheme extends PageBase {
}
