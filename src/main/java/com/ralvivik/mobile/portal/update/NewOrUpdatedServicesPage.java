/*
 * Lists new and updated services from the portal server and installs the one the user taps.
 * Loading goes through NewOrUpdatedServicesLoader, whose callbacks rebuild services from the new
 * list followed by the updated list, with newCount marking the boundary. A tap starts a
 * ServiceDetailLoader, whose callback hops to the UI thread to unzip, save and announce the
 * service. It then asks the loader for a full update, whose onGroupsLoaded restarts the listing.
 * The same class doubles as a silent checker: an instance made with new never runs onCreate, so
 * shown stays false and the results only produce a notification.
 */
package com.ralvivik.mobile.portal.update;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.database.ServiceRepository;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.services.ServiceItem;
import com.ralvivik.mobile.portal.update.services.NewOrUpdatedServicesLoader;
import com.ralvivik.mobile.portal.update.services.ServiceDetailLoader;
import com.ralvivik.mobile.portal.utils.SamaNotificationManager;

import exir.commands.CommandNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import sama.framework.app.Portlet;
import sama.framework.util.StringUtils;

/**
 * The update page: lists the portal server's new and updated services, and a tap fetches one. Its
 * content XML gives the service's row (children id, categoryId, title, version, optional base64
 * icon), its data zip the service's files (p<id>.x, w<id>.x, d<id>.x), stored as s/s<id>/ under
 * the app's files folder (StringHelper reads them first); the groups are then fetched again and
 * the list checked again. Made without being shown (check), it is the update check that tells of
 * what it finds by a notification.
 */
public class NewOrUpdatedServicesPage extends Portlet implements AdapterView.OnItemClickListener {
    private NewOrUpdatedServicesLoader loader;
    private ServiceDetailLoader detailLoader;
    /** The listed service nodes: the new ones, then the updated ones. */
    private final Vector services = new Vector();
    /**
     * Number of leading entries of services that are new; entries from this index on are updates.
     */
    private int newCount;
    private int selected;
    /**
     * Set only in onCreate, so it stays false for the instance made by check, which also makes
     * finish do nothing.
     */
    private boolean shown;
    private ListView listView;

    /**
     * The update check (FirstPage): asks the server in the background and posts a notification
     * when it has new or updated services.
     */
    public static void check() {
        // Created with new rather than started as an activity, so none of its lifecycle methods
        // run and it has no views; only the loader is set.
        NewOrUpdatedServicesPage checker = new NewOrUpdatedServicesPage();
        checker.loader = new NewOrUpdatedServicesLoader();
        checker.loader.startUpdateLater(checker, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = true;
        setContentView(LayoutRes.services_list);
        setPageTitle("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc");
        listView = (ListView) findViewById(IdRes.services_list_view);
        listView.setOnItemClickListener(this);
        // The notification's extra select=1 opens the same list.
        loader = new NewOrUpdatedServicesLoader();
        loader.startUpdate(this, false);
    }

    /**
     * The check's page is never shown, so it has nothing to close.
     */
    @Override
    public void finish() {
        if (shown)
            super.finish();
    }

    /**
     * Both loader callbacks rebuild the whole list from the loader's two lists, so whichever
     * arrives last shows everything known so far.
     */
    public static void onNewServicesLoaded(NewOrUpdatedServicesPage page) {
        page.showServices();
    }

    public static void onUpdatedServicesLoaded(NewOrUpdatedServicesPage page) {
        page.showServices();
    }

    private void showServices() {
        services.removeAllElements();
        services.addAll(loader.getNewServices());
        // Recorded between the two addAll calls; for example, 2 new and 1 updated service give
        // newCount 2 and a size of 3.
        newCount = services.size();
        services.addAll(loader.getUpdatedServices());
        // The checker has no list view, so it stops here; when nothing is found it posts nothing.
        if (!shown) {
            if (services.size() > 0)
                new SamaNotificationManager().showNotification(services.size()
                        + " \u062e\u062f\u0645\u062a \u062c\u062f\u064a\u062f \u064a\u0627 \u0628\u0647 \u0631\u0648\u0632 \u0634\u062f\u0647");
            return;
        }
        Vector titles = new Vector();
        for (int i = 0; i < services.size(); i++) {
            CommandNode node = (CommandNode) services.elementAt(i);
            String title = text(node, "title");
            // An empty title falls back to the id; rows below newCount get one suffix, and the
            // rest get another that carries the version text.
            titles.addElement((title.length() > 0 ? title : text(node, "id")) + (i < newCount ? " (\u062c\u062f\u064a\u062f)"
                    : " (\u0646\u0633\u062e\u0647 " + text(node, "version") + ")"));
        }
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, titles));
        if (services.size() == 0)
            showMessage("\u062e\u062f\u0645\u062a \u062c\u062f\u064a\u062f\u064a \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f.");
    }

    /**
     * Fetches the tapped service.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        selected = position;
        detailLoader = new ServiceDetailLoader();
        // The id text is parsed to an int, and a position at or past newCount marks the request as
        // one for an updated service.
        detailLoader.start(this, StringUtils.parseInt(text((CommandNode) services.elementAt(position), "id")), position >= newCount);
    }

    /**
     * Called on the details' thread.
     */
    public static void onDetailsLoaded(final NewOrUpdatedServicesPage page) {
        // install touches views and dialogs, so it is posted to the UI thread instead of running
        // on the loader's thread.
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                page.install();
            }
        });
    }

    private void install() {
        CommandNode content = detailLoader.getContentXml();
        String zipPath = detailLoader.getZipPath();
        if (content == null || zipPath == null) {
            showMessage("\u062f\u0631\u064a\u0627\u0641\u062a \u062e\u062f\u0645\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f.");
            return;
        }
        int id = StringUtils.parseInt(text(content, "id"));
        try {
            // Files land in <app directory>/<dataDir>/s/s<id>, the same place
            // StringHelper.readString looks for a path such as /s/s7/p7.x before it tries the
            // bundled assets.
            unzip(zipPath, new File(StringUtils.getAppDirectory(this), StringUtils.dataDir + "/s/s" + id));
        } catch (IOException e) {
            e.printStackTrace();
            showMessage("\u062f\u0631\u064a\u0627\u0641\u062a \u062e\u062f\u0645\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f.");
            return;
        }
        ServiceItem item = ServiceItem.create(id);
        item.title = text(content, "title");
        String icon = text(content, "icon");
        // An empty icon text is stored as null.
        item.resourcePath = icon.length() > 0 ? icon : null;
        new ServiceRepository().save(item, StringUtils.parseInt(text(content, "categoryId")), text(content, "version"));
        String about = detailLoader.getPrimaryText();
        // The secondary text is appended only when the tapped row was an updated service.
        if (selected >= newCount && detailLoader.getSecondaryText().length() > 0)
            about += "\n" + detailLoader.getSecondaryText();
        if (about != null && about.length() > 0)
            showAlert(about, item.title, null);
        // The service's group may be new on the server.
        loader.startFullUpdate();
    }

    /**
     * The groups are stored: the main screen is built again and the list checked again.
     */
    public void onGroupsLoaded() {
        // The main page, when one exists, is rebuilt so it can show the newly stored groups.
        if (FirstPage.getInstance() != null)
            FirstPage.getInstance().recreate();
        // A fresh loader, so the list is built again from the server's current answer rather than
        // from the old loader's lists.
        loader = new NewOrUpdatedServicesLoader();
        loader.startUpdate(this, false);
    }

    /**
     * The text of node's child name; "" when it has none.
     */
    private static String text(CommandNode node, String name) {
        CommandNode child = node.getChild(name);
        // Returns the value of the child's first child node; any further children are ignored.
        return child == null || child.children.size() == 0 ? "" : ((CommandNode) child.children.elementAt(0)).value;
    }

    private static void unzip(String zipPath, File dir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        byte[] buffer = new byte[4096];
        for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
            // Nothing is written outside dir.
            if (entry.isDirectory() || entry.getName().contains(".."))
                continue;
            File file = new File(dir, entry.getName());
            // Entry names may contain folders, so each file's parent folder is created first; an
            // existing file is overwritten.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            out.close();
        }
        in.close();
    }
}
