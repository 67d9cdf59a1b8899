package com.ralvivik.mobile.portal.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Vector;

import sama.framework.app.Portlet;

/**
 * Base of a portlet's page layout delegate (Portlet.layoutDelegate): it holds the page's content
 * view and builds the page's title, menu, styles and list adapters. The subclasses fill the hooks.
 */
public abstract class PageBase {
    public Portlet portlet;
    protected ViewGroup contentView;

    /**
     * Called by Portlet.initialize once the activity is created.
     */
    public void attach(Portlet portlet) {
        this.portlet = portlet;
    }

    /**
     * The container Portlet.setContentView inflates layouts into.
     */
    public ViewGroup getContentView() {
        return contentView;
    }

    public void setTitle(String title) {
    }

    /**
     * Gets the options menu's items (StubMenuItem) on every resume.
     */
    public void populate(Vector menuItems) {
    }

    /**
     * Styles the content after each setContentView.
     */
    public void applyStyles() {
    }

    public ArrayAdapter createAdapter(ListView view, Vector children, String editKeyBoard, String inputHint,
            Object dataRef, Object memBlockRef, int storeRowId, int editColumnId, int textA, int textB) {
        return null;
    }

    /**
     * Renders the named content into container (ContentDialog, MessageDialog).
     */
    public void render(String text, LinearLayout container, Object data, View.OnClickListener listener) {
    }

    public void refresh() {
    }
}
