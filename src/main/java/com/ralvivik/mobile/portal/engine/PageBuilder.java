/*
 * Turns a service's XML definition into its page view and makes the views for its pages.
 * loadFromXml parses the string, keeps the tree as root, takes its globalVars and feeds its styles
 * and layouts into the shared registries. createView later maps each page node, through the
 * definition its pageId names, to a theme object of the matching kind.
 */
package com.ralvivik.mobile.portal.engine;

import com.ralvivik.mobile.portal.layout.DefaultTheme;
import com.ralvivik.mobile.portal.layout.GalleryTheme;
import com.ralvivik.mobile.portal.layout.FormTheme;
import com.ralvivik.mobile.portal.layout.PageBase;
import com.ralvivik.mobile.portal.layout.SearchTheme;
import com.ralvivik.mobile.portal.layout.TextTheme;
import com.ralvivik.mobile.portal.layout.TreeViewTheme;
import com.ralvivik.mobile.portal.services.ServiceItem;

import exir.base.Page;
import exir.layout.LayoutRegistry;
import exir.layout.StyleRegistry;
import exir.util.XmlParser;
import exir.variables.VariableScope;
import exir.view.PageView;
import exir.commands.CommandNode;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public final class PageBuilder extends PageView {
    private PageBuilder(final Page ownerPage) {
        super(ownerPage);
    }

    public static PageView loadFromXml(final String xml,
        final ServiceItem service) {
        final PageBuilder me = new PageBuilder(service);
        InputStreamReader reader = null;
        // The string is encoded to UTF-8 bytes and decoded back only to obtain a Reader for
        // XmlParser. Every Java platform must support UTF-8, so the catch is not expected to run.
        try {
            final byte[] arr = xml.getBytes("UTF-8");
            final ByteArrayInputStream s1 = new ByteArrayInputStream(arr);
            reader = new InputStreamReader(s1, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final CommandNode node = XmlParser.parse(reader);
        me.setRoot(node);
        // globalVars, styles and layouts are looked up as direct children of the root element.
        final CommandNode global = node.getChild("globalVars");
        me.setGlobalVars(global);
        // The named styles and control layouts the pages' themes and PageLayout use.
        StyleRegistry.getInstance().load(node.getChild("styles"));
        LayoutRegistry.getInstance().load(node.getChild("layouts"));
        return me;
    }

    /**
     * pageId must name a definition the page manager holds, since that definition's element name
     * decides the theme. For example, a node whose pageId points at a listview definition gets a
     * DefaultTheme, initialised on the given scope and named name.
     */
    @Override
    public final PageBase createView(final CommandNode node, final VariableScope scope, final String name) {
        PageBase c = null;
        final String pageId = node.getAttribute(this, "pageId");
        final CommandNode def = page.getPageManager().getPageDefinition(pageId);
        final String type = def.name;
        // Several types share a theme: menu, listview and multiLanguageList use DefaultTheme,
        // form, imagePage and tablePage use FormTheme, and textPage and multiContentPage use
        // TextTheme.
        if ("textPage".equals(type)) {
            final TextTheme tp = new TextTheme();
            c = tp;
            tp.init(def, scope);
            tp.name = name;
        } else if ("menu".equals(type)) {
            final DefaultTheme mp = new DefaultTheme();
            c = mp;
            mp.init(def, scope);
            mp.name = name;
        } else if ("gallery".equals(type)) {
            final GalleryTheme gp = new GalleryTheme();
            c = gp;
            gp.init(def, scope);
            gp.name = name;
        } else if ("listview".equals(type)) {
            final DefaultTheme mp = new DefaultTheme();
            c = mp;
            mp.init(def, scope);
            mp.name = name;
        } else if ("treeview".equals(type)) {
            final TreeViewTheme mp = new TreeViewTheme();
            c = mp;
            mp.init(def, scope);
            mp.name = name;
        } else if ("form".equals(type)) {
            final FormTheme lp = new FormTheme();
            c = lp;
            lp.init(def, scope);
            lp.name = name;
        } else if ("imagePage".equals(type)) {
            final FormTheme lp = new FormTheme();
            c = lp;
            lp.init(def, scope);
            lp.name = name;
        } else if ("multiContentPage".equals(type)) {
            final TextTheme tp = new TextTheme();
            c = tp;
            tp.name = name;
            tp.init(def, scope);
        } else if ("tablePage".equals(type)) {
            final FormTheme lp = new FormTheme();
            c = lp;
            lp.init(def, scope);
            lp.name = name;
        } else if ("mapPage".equals(type)) {
            // map pages produce no view
        } else if ("multiLanguageList".equals(type)) {
            final DefaultTheme mp = new DefaultTheme();
            c = mp;
            mp.init(def, scope);
            mp.name = name;
        } else if ("search".equals(type)) {
            final SearchTheme sp = new SearchTheme();
            c = sp;
            sp.init(def, scope);
            sp.name = name;
        }
        // Null comes back for mapPage and for any type not listed, so callers must cope with a
        // missing view.
        return c;
    }
}
