/*
 * A page for one service, built from three XML sources called icon, background and label.
 * create(int) points these at per-id paths. getRenderer reads or takes them according to the width
 * mode and trims text before the first tag. loadResources then builds the page manager,
 * data-source state, resources, renderer and function manager from them. reload sets pageId and
 * shows the renderer, while openService instead runs a ServiceDataSources filtered by the
 * service's label.
 */
package com.ralvivik.mobile.portal.services;

import com.ralvivik.mobile.portal.database.ServiceRepository;
import com.ralvivik.mobile.portal.engine.ServiceDataSources;
import com.ralvivik.mobile.portal.engine.PageBuilder;
import com.ralvivik.mobile.portal.engine.XmlStringLoader;

import com.sama.StringHelper;

import exir.base.Page;
import exir.data.Properties;
import exir.function.FunctionManager;
import exir.core.Resources;
import exir.view.PageView;

import graphics.BitmapImage;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.io.Storable;
import sama.framework.util.text.TextReplacer;

public final class ServiceItem extends Page {
    /**
     * Whether the service has a picture (resourcePath, else the asset s/i/<id>.bon).
     */
    public boolean hasIcon;

    /**
     * Builds a ServiceDataSources for the item, keyed by imageIndex as a string and configured with the
     * given filter.
     */
    private static Properties createLoader(String filter, ServiceItem item) {
        // The loader data is the service id as text, e.g. imageIndex 12 gives "12".
        String data = String.valueOf(item.imageIndex);
        ServiceDataSources loader = new ServiceDataSources(item);
        loader.configure(filter, data);
        return loader;
    }

    public static void openService(int id) {
        // The service is dereferenced without a null check, so the id must be one the repository
        // knows.
        ServiceItem p = new ServiceRepository().getService(id);
        String filter = "";
        if (p.label != null)
            // Drops every '^'.
            filter = TextReplacer.removeChar(p.label, '^');
        createLoader(filter, p).execute();
    }

    private void loadResources(String icon,
                                String background, String label) {
        pageManager = XmlStringLoader.fromXml(background, this);

        // The label serves as the filter for the data-source state and as the source and load
        // argument of the resources.
        state = createLoader(label, this);

        String data = String.valueOf(imageIndex);
        Resources r = new Resources(this);
        r.id = data;
        r.source = label;
        r.load(label);
        resources = r;

        renderer = (PageBuilder) PageBuilder.loadFromXml(icon, this);
        // Needs the renderer's root, so it must come after loadFromXml.
        functions = new FunctionManager(this, renderer.getRoot());

    }

    /**
     * The paths differ only in one letter, e.g. id 7 gives background /s/s7/p7.x, icon /s/s7/w7.x
     * and label /s/s7/d7.x. Width 3 makes getRenderer read background and icon through
     * StringHelper.readString.
     */
    public static ServiceItem create(int id) {
        ServiceItem item;
        item = new ServiceItem();
        item.imageIndex = id;
        item.background = "/s/s" + id + "/p" + id + ".x";
        item.icon = "/s/s" + id + "/w" + id + ".x";
        item.label = "/s/s" + id + "/d" + id + ".x";
        item.width = 3;
        return item;
    }

    @Override
    public final Page create(int index, String filter) {
        Page pg;
        // Index and filter are concatenated, e.g. 5 and "abc" give "5abc". Only non-empty filters
        // are cached, so a null or empty filter builds a new lookup on every call.
        String key = index + filter;
        pg = (Page) cache.get(key);
        if (pg == null) {
            ServiceRepository db = new ServiceRepository();
            ServiceItem p = db.getService(index);
            // When the repository has no such service, the page falls back to the path-based item
            // from create(int).
            if (p == null)
                p = create(index);
            pg = p;
            if (filter != null && filter.length() > 0) {
                cache.put(key, pg);
            }
        }

        return pg;
    }

    @Override
    public final PageView getRenderer() {
        String label = "";
        String background = "";
        String icon = "";
        // Width 2 passes the fields to loadResources untrimmed and shows the renderer here as
        // well, so reload shows it a second time.
        if (width == 2) {
            loadResources(this.icon, this.background, this.label);
            renderer.show(0, null, "none");
            return renderer;
        } else {
            // Width 3 uses the label as given but reads background and icon through readString.
            // Width 1 uses all three as given. Any other width leaves all three empty.
            if (width == 3) {
                label = this.label;
                background = StringHelper.readString(this.background);
                icon = StringHelper.readString(this.icon);
            } else if (width == 1) {
                label = this.label;
                icon = this.icon;
                background = this.background;
            }
            // Drop anything before the first tag
            int index = label.indexOf("<");
            // Only a '<' after position 0 trims, e.g. "xx<a/>" becomes "<a/>"; a string with no
            // '<' gives -1 and is kept whole.
            if (index > 0)
                label = label.substring(index);

            index = background.indexOf("<");
            if (index > 0)
                background = background.substring(index);

            index = icon.indexOf("<");
            if (index > 0)
                icon = icon.substring(index);

            loadResources(icon, background, label);
            return renderer;
        }
    }

    @Override
    public final Storable read(DataInputStream p1) {
        // read always returns null and write outputs nothing, so a stored ServiceItem carries no
        // data.
        return null;
    }

    @Override
    public final void write(DataOutputStream p1) {
    }

    public final void reload() {
        // pageId becomes the service id as text, e.g. "12", before the renderer is built and
        // shown.
        pageId = String.valueOf(imageIndex);
        getRenderer().show(0, null, "none");
    }

    /**
     * The service's picture (Page.getImage).
     */
    public final BitmapImage getIcon() {
        return getImage();
    }

    public final Page getItem(int index) {
        return create(index, "");
    }

}
