package com.ralvivik.mobile.portal.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;

import exir.commands.CommandNode;
import exir.pageManager.FormControl;
import exir.variables.VariableScope;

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
     * The name PageBuilder gives the page's view.
     */
    public String name;
    protected CommandNode definition;
    protected VariableScope scope;

    /**
     * Takes the page definition and the variables the page's view is built with (PageBuilder).
     */
    public void init(CommandNode definition, VariableScope scope) {
        this.definition = definition;
        this.scope = scope;
    }

    /**
     * Called by Portlet.initialize once the activity is created: the page gets the frame of
     * page_frame (header, content, footer), and its layouts go into the content part.
     */
    public void attach(Portlet portlet) {
        this.portlet = portlet;
        portlet.setContentView(LayoutInflater.from(portlet).inflate(LayoutRes.page_frame, null));
        contentView = (ViewGroup) portlet.findViewById(IdRes.pageContent);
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

    /**
     * The form control labelled widgetName on the page, or null.
     */
    public FormControl findWidget(String widgetName) {
        return null;
    }

    /**
     * Styles a list text by the page's style named styleName (StyledAdapter, DropDownAdapter).
     */
    public void applyStyle(TextView textView, String styleName) {
    }

    /**
     * Plays the page's entry animation (GalleryPortlet).
     */
    public void animateGrid() {
    }
}
