/*
 * Base layout delegate of a portlet's page, used in two steps. PageBuilder calls init with the
 * definition and variable scope, which creates the popup command tree and the PageLayout.
 * Portlet.initialize then calls attach, which builds the frame, the status bar and the gesture
 * controller and binds the page layout. render and applyStyles rely on the portlet, content view
 * and scope set by those two calls, so they need both to have run first. The empty hooks are left
 * for the theme subclasses.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;

import exir.commands.CommandNode;
import exir.layout.ControlBinding;
import exir.layout.LayoutRegistry;
import exir.layout.Style;
import exir.layout.StyleRegistry;
import exir.pageManager.FormControl;
import exir.variables.VariableScope;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.app.ViewNode;
import sama.framework.util.StringUtils;

/**
 * Base of a portlet's page layout delegate (Portlet.layoutDelegate): it holds the page's content
 * view and builds the page's title, menu, styles and list adapters. The subclasses fill the hooks.
 */
public abstract class PageBase {
    /**
     * Set only by attach; it is null until then, and render reads it for the display size.
     */
    public Portlet portlet;
    /**
     * The pageContent view that attach finds in the inflated page_frame; layouts and gestures go
     * into it.
     */
    protected ViewGroup contentView;
    /**
     * The name PageBuilder gives the page's view.
     */
    public String name;
    protected CommandNode definition;
    /**
     * Kept from init; render falls back to it when its data is not a VariableScope.
     */
    protected VariableScope scope;
    /** The page's popup commands (definition's "popups"), or null; viewNode is their root. */
    public CommandTree commands;
    public ViewNode viewNode;
    /** Builds the header and footer the definition's headerProfile and footerProfile name. */
    public PageLayout pageLayout;
    /** Gives the page's views their click, long-click, swipe and drag gestures. */
    public PortalPageController controller;
    /**
     * Created by attach and laid over the bottom of the frame, with its headerHeight as its
     * height.
     */
    public StatusBar statusBar;

    /**
     * Takes the page definition and the variables the page's view is built with (PageBuilder).
     */
    public void init(CommandNode definition, VariableScope scope) {
        this.definition = definition;
        this.scope = scope;
        // Only a definition with a popups child gets a command tree, and then commands and
        // viewNode hold the same object; otherwise both stay null.
        if (definition.getChild("popups") != null)
            viewNode = commands = new CommandTree(definition.getChild("popups"));
        // PageLayout is always created here, so the null check in attach only skips binding when
        // init was never called.
        pageLayout = new PageLayout(definition, scope);
    }

    /**
     * Called by Portlet.initialize once the activity is created: the page gets the frame of
     * page_frame (header, content, footer) with the status bar over its bottom, and its layouts go
     * into the content part.
     */
    public void attach(Portlet portlet) {
        this.portlet = portlet;
        // A RelativeLayout root lets the status bar overlay the frame, because children added
        // later are drawn above earlier ones.
        RelativeLayout root = new RelativeLayout(portlet);
        root.addView(LayoutInflater.from(portlet).inflate(LayoutRes.page_frame, null), new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        statusBar = new StatusBar(portlet);
        RelativeLayout.LayoutParams bar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                statusBar.headerHeight);
        // Pinned to the parent's bottom, so the bar covers the lower strip of the frame instead of
        // pushing the frame up.
        bar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(statusBar, bar);
        portlet.setContentView(root);
        // Looked up only after setContentView, because findViewById searches the activity's
        // current content.
        contentView = (ViewGroup) portlet.findViewById(IdRes.pageContent);
        // Made once the content view is in place; applyStyles uses it to bind gestures and does
        // nothing before this point.
        controller = new PortalPageController(this, contentView);
        // Binding needs the portlet, which is first known here.
        if (pageLayout != null)
            pageLayout.bind(portlet);
    }

    /**
     * The container Portlet.setContentView inflates layouts into.
     */
    public ViewGroup getContentView() {
        return contentView;
    }

    /**
     * Empty in the base class.
     */
    public void setTitle(String title) {
    }

    /**
     * Gets the options menu's items (StubMenuItem) on every resume.
     */
    public void populate(Vector menuItems) {
    }

    /**
     * Styles the content after each setContentView; the base gives its views their gestures.
     */
    public void applyStyles() {
        if (controller != null)
            controller.bindListeners(contentView);
    }

    /**
     * Returns null in the base, so a page whose delegate does not override this gets no adapter.
     */
    public ArrayAdapter createAdapter(ListView view, Vector children, String textProfile, String textProfileAlter,
            Object table, Object tableScope, int selectedTextStart, int selectedTextLength, int selectedPosition,
            int selectedTextColor) {
        return null;
    }

    /**
     * Renders the named content into container (ContentDialog, MessageDialog).
     */
    public void render(String text, LinearLayout container, Object data, View.OnClickListener listener) {
        // The named content is a ControlBinding kept in LayoutRegistry; an unknown name renders
        // nothing.
        ControlBinding root = (ControlBinding) LayoutRegistry.getInstance().get(text);
        // The container is given the display's full width and height in dips as its bounds. Data
        // that is a VariableScope supplies the variables, otherwise the page's own scope does, and
        // the listener is passed along to addItems.
        if (root != null)
            PageLayout.addItems(container, root, StringUtils.toDips(portlet, portlet.getDisplayWidth()),
                    StringUtils.toDips(portlet, portlet.getDisplayHeight()), 0,
                    data instanceof VariableScope ? (VariableScope) data : scope, portlet, 0, listener);
    }

    public void refresh() {
    }

    /**
     * The form control labelled widgetName on the page, or null.
     */
    public FormControl findWidget(String widgetName) {
        // Always null in the base, so callers have to handle a missing widget.
        return null;
    }

    /**
     * Styles a list text by the page's style named styleName (StyledAutoCompleteField, DropDownAdapter).
     */
    public void applyStyle(TextView textView, String styleName) {
        // An unknown style name or a null view leaves the text as it is; otherwise
        // PageLayout.applyStyle gets the style with wrap-content layout params.
        Style style = StyleRegistry.getInstance().getStyle(styleName);
        if (style != null && textView != null)
            PageLayout.applyStyle(0, 0, textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT), style);
    }

    /**
     * Plays the page's entry animation (GalleryTheme).
     */
    public void animateGrid() {
    }
}
