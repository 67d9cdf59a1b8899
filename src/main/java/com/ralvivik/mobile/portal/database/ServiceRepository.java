/*
 * Every method opens the database file read-write, does its work and closes it again, so no
 * connection is held between calls. The tables must exist before anything else: prepare runs
 * first, populate then ensures the single settings row, and load copies that row into the
 * AppConfig singleton and builds the menu from the categories table. The save overloads write back
 * the settings, a batch of categories or one service. Category rows are read back as
 * layout.MenuEntry objects, and service rows as ServiceItem objects through the shared query
 * helper.
 */
package com.ralvivik.mobile.portal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.MenuEntry;
import com.ralvivik.mobile.portal.layout.PageInfo;
import com.ralvivik.mobile.portal.layout.MenuColors;
import com.ralvivik.mobile.portal.services.ServiceItem;

import java.util.Vector;

/**
 * Reads and writes the portal database that PortalDatabaseHelper put in place: the settings row
 * of AppConfig, the menu's categories and the services of each category.
 */
public final class ServiceRepository {
    /**
     * One row; one column per saved AppConfig field (titleColor, textColor, backgroundColor are
     * AppConfig.pageInfo's, menuTextColor is AppConfig.session.textColor).
     */
    static final String SETTINGS_TABLE = "CREATE TABLE IF NOT EXISTS settings (serverAddress TEXT, appToken TEXT,"
            + " deviceId INTEGER, licenceKey TEXT, mobileNo TEXT, loggedIn INTEGER, testMode INTEGER,"
            + " membershipRequired INTEGER, storagePrefix TEXT, secondaryStoragePrefix TEXT, pendingSync INTEGER,"
            + " deviceName TEXT, userName TEXT, title TEXT, cityCode TEXT, counter INTEGER, pageCount INTEGER,"
            + " iconPath TEXT, menuStyle TEXT, titleColor INTEGER, textColor INTEGER, backgroundColor INTEGER,"
            + " menuTextColor INTEGER, actionHandler TEXT)";
    /**
     * icon: the picture the server sends with a category (MenuEntry.payload), or null.
     */
    static final String CATEGORIES_TABLE = "CREATE TABLE IF NOT EXISTS categories (id INTEGER PRIMARY KEY,"
            + " title TEXT, icon BLOB)";
    /**
     * icon: a base64 picture, or null to use the asset s/i/<id>.bon when hasIcon is 1.
     */
    static final String SERVICES_TABLE = "CREATE TABLE IF NOT EXISTS services (id INTEGER PRIMARY KEY,"
            + " categoryId INTEGER, title TEXT, icon TEXT, hasIcon INTEGER, version TEXT)";

    /**
     * Opens a fresh handle on each call; without CREATE_IF_NECESSARY, openDatabase throws
     * SQLiteException when the file at databasePath plus databaseName is not yet in place.
     */
    private static SQLiteDatabase open() {
        return SQLiteDatabase.openDatabase(PortalDatabaseHelper.databasePath + PortalDatabaseHelper.databaseName,
                null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Creates the tables a database without them lacks.
     */
    public void prepare() {
        SQLiteDatabase db = open();
        // IF NOT EXISTS makes prepare repeatable: on a database that already has the tables each
        // statement does nothing and existing rows are kept.
        db.execSQL(SETTINGS_TABLE);
        db.execSQL(CATEGORIES_TABLE);
        db.execSQL(SERVICES_TABLE);
        db.close();
    }

    /**
     * Gives an empty settings table its one row, with the defaults AppConfig starts from.
     */
    public void populate() {
        SQLiteDatabase db = open();
        // COUNT(*) always yields exactly one row, so moveToFirst needs no check; the settings
        // table must already exist, so prepare has to run first.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM settings", null);
        c.moveToFirst();
        // Only an empty table gets a row, so calling populate again never adds a second one;
        // columns not put here, such as serverAddress or deviceId, start as SQL NULL.
        if (c.getInt(0) == 0) {
            ContentValues values = new ContentValues();
            values.put("licenceKey", "");
            values.put("mobileNo", "");
            values.put("counter", 0);
            values.put("pageCount", 0);
            values.put("menuStyle", "list");
            values.put("actionHandler", "portal");
            // 0xFF000000 is a negative int in Java; it is stored as such, and getInt in load
            // returns the same bits.
            values.put("titleColor", 0xFF000000);
            values.put("textColor", 0xFF000000);
            values.put("backgroundColor", 0xFFFFFFFF);
            values.put("menuTextColor", 0xFF000000);
            db.insert("settings", null, values);
        }
        c.close();
        db.close();
    }

    /**
     * Fills AppConfig.getInstance() from the settings row, and the menu (MenuEntry, pendingItems)
     * from the categories, followed by the update and exit entries.
     */
    public void load() {
        AppConfig config = AppConfig.getInstance();
        SQLiteDatabase db = open();
        Cursor c = db.rawQuery("SELECT * FROM settings", null);
        // Without a settings row nothing is copied and config keeps its earlier values, yet loaded
        // is still set to true below.
        if (c.moveToFirst()) {
            // Columns are looked up by name, so their order in SETTINGS_TABLE does not matter
            // here.
            config.serverAddress = c.getString(c.getColumnIndex("serverAddress"));
            config.appToken = c.getString(c.getColumnIndex("appToken"));
            config.deviceId = c.getInt(c.getColumnIndex("deviceId"));
            config.licenceKey = c.getString(c.getColumnIndex("licenceKey"));
            config.mobileNo = c.getString(c.getColumnIndex("mobileNo"));
            // save writes flags as 1 or 0; any non-zero value reads as true.
            config.loggedIn = c.getInt(c.getColumnIndex("loggedIn")) != 0;
            config.testMode = c.getInt(c.getColumnIndex("testMode")) != 0;
            config.membershipRequired = c.getInt(c.getColumnIndex("membershipRequired")) != 0;
            config.storagePrefix = c.getString(c.getColumnIndex("storagePrefix"));
            config.secondaryStoragePrefix = c.getString(c.getColumnIndex("secondaryStoragePrefix"));
            config.pendingSync = c.getInt(c.getColumnIndex("pendingSync")) != 0;
            config.deviceName = c.getString(c.getColumnIndex("deviceName"));
            config.userName = c.getString(c.getColumnIndex("userName"));
            config.title = c.getString(c.getColumnIndex("title"));
            config.cityCode = c.getString(c.getColumnIndex("cityCode"));
            config.counter = c.getInt(c.getColumnIndex("counter"));
            config.pageCount = c.getInt(c.getColumnIndex("pageCount"));
            config.iconPath = c.getString(c.getColumnIndex("iconPath"));
            config.menuStyle = c.getString(c.getColumnIndex("menuStyle"));
            config.actionHandler = c.getString(c.getColumnIndex("actionHandler"));
            // pageInfo and session are new objects on every load; only the colours below are set
            // on them, so their other fields keep the initial values of PageInfo and MenuColors.
            config.pageInfo = new PageInfo();
            config.pageInfo.titleColor = c.getInt(c.getColumnIndex("titleColor"));
            config.pageInfo.textColor = c.getInt(c.getColumnIndex("textColor"));
            config.pageInfo.backgroundColor = c.getInt(c.getColumnIndex("backgroundColor"));
            config.session = new MenuColors();
            config.session.textColor = c.getInt(c.getColumnIndex("menuTextColor"));
        }
        c.close();
        db.close();
        config.loaded = true;

        // The menu is built from getAll even when no settings row was found.
        Vector items = getAll();
        MenuEntry.setItems(items);
        // The two entries that follow the categories get the ids after the largest category id.
        int maxId = 0;
        // Example: category ids 3, 7 and 12 give updateId 13 and exitId 14; with no categories,
        // maxId stays 0, giving 1 and 2.
        for (int i = 0; i < items.size(); i++)
            maxId = Math.max(maxId, ((MenuEntry) items.elementAt(i)).id);
        MenuEntry.updateId = maxId + 1;
        MenuEntry.exitId = maxId + 2;
        // pendingItems is a copy, so adding the two extra entries leaves the Vector passed to
        // MenuEntry.setItems at its category count.
        config.pendingItems = new Vector(items);
        // The indexes point one and two places past the last category, for the update and exit
        // entries.
        config.pendingItems.addElement(MenuEntry.itemAt(items.size()));
        config.pendingItems.addElement(MenuEntry.itemAt(items.size() + 1));
    }

    /**
     * Writes every saved AppConfig field to the settings table; the update has no WHERE clause, so
     * it changes every row (the single row populate made) and leaves an empty table empty.
     */
    public void save(AppConfig config) {
        ContentValues values = new ContentValues();
        values.put("serverAddress", config.serverAddress);
        values.put("appToken", config.appToken);
        values.put("deviceId", config.deviceId);
        values.put("licenceKey", config.licenceKey);
        values.put("mobileNo", config.mobileNo);
        // Booleans become 1 or 0, matching the non-zero test in load.
        values.put("loggedIn", config.loggedIn ? 1 : 0);
        values.put("testMode", config.testMode ? 1 : 0);
        values.put("membershipRequired", config.membershipRequired ? 1 : 0);
        values.put("storagePrefix", config.storagePrefix);
        values.put("secondaryStoragePrefix", config.secondaryStoragePrefix);
        values.put("pendingSync", config.pendingSync ? 1 : 0);
        values.put("deviceName", config.deviceName);
        values.put("userName", config.userName);
        values.put("title", config.title);
        values.put("cityCode", config.cityCode);
        values.put("counter", config.counter);
        values.put("pageCount", config.pageCount);
        values.put("iconPath", config.iconPath);
        values.put("menuStyle", config.menuStyle);
        values.put("actionHandler", config.actionHandler);
        // When pageInfo or session is null, its colour columns are left out of values, so the
        // stored colours stay as they were instead of becoming NULL.
        if (config.pageInfo != null) {
            values.put("titleColor", config.pageInfo.titleColor);
            values.put("textColor", config.pageInfo.textColor);
            values.put("backgroundColor", config.pageInfo.backgroundColor);
        }
        if (config.session != null)
            values.put("menuTextColor", config.session.textColor);
        SQLiteDatabase db = open();
        db.update("settings", values, null, null);
        db.close();
    }

    /**
     * Stores the categories (MenuEntry: id, title, payload), replacing those with the same ids.
     */
    public void save(Vector entries) {
        // Each element must be a layout.MenuEntry; any other object fails the cast partway, after
        // the earlier entries are already written, since no transaction wraps the loop.
        SQLiteDatabase db = open();
        for (int i = 0; i < entries.size(); i++) {
            MenuEntry entry = (MenuEntry) entries.elementAt(i);
            ContentValues values = new ContentValues();
            values.put("id", entry.id);
            values.put("title", entry.title);
            values.put("icon", entry.payload);
            // CONFLICT_REPLACE on the primary key id overwrites a category that has the same id;
            // categories absent from entries stay in the table.
            db.insertWithOnConflict("categories", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        db.close();
    }

    /**
     * Stores a service fetched from the portal server (id, title, icon, hasIcon of item) under its
     * category with its version, replacing the row of the same id.
     */
    public void save(ServiceItem item, int categoryId, String version) {
        ContentValues values = new ContentValues();
        // The row id comes from item.imageIndex; saving the same service again, for example with a
        // newer version, replaces the whole row, categoryId included.
        values.put("id", item.imageIndex);
        values.put("categoryId", categoryId);
        values.put("title", item.title);
        values.put("icon", item.resourcePath);
        values.put("hasIcon", item.hasIcon ? 1 : 0);
        values.put("version", version);
        SQLiteDatabase db = open();
        db.insertWithOnConflict("services", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * All categories, by id.
     */
    public Vector getAll() {
        Vector items = new Vector();
        SQLiteDatabase db = open();
        // Rows come back in ascending id order, and each becomes a MenuEntry of id, title and icon
        // bytes.
        Cursor c = db.rawQuery("SELECT id, title, icon FROM categories ORDER BY id", null);
        while (c.moveToNext())
            items.addElement(new MenuEntry(c.getInt(0), c.getString(1), c.getBlob(2)));
        c.close();
        db.close();
        return items;
    }

    /**
     * [0] = the installed version of the service, or null for a service not installed.
     */
    public String[] getVersionInfo(int serviceId) {
        // When no row has this id the array itself is null, not an array holding null, so callers
        // must test the array before reading [0].
        String[] info = null;
        SQLiteDatabase db = open();
        Cursor c = db.rawQuery("SELECT version FROM services WHERE id = ?", new String[]{String.valueOf(serviceId)});
        if (c.moveToFirst())
            info = new String[]{c.getString(0)};
        c.close();
        db.close();
        return info;
    }

    /**
     * The service with this id, or null.
     */
    public ServiceItem getService(int id) {
        Vector services = query("SELECT id, title, icon, hasIcon FROM services WHERE id = ?", id);
        // id is the primary key, so at most one row comes back; an empty result gives null.
        return services.size() == 0 ? null : (ServiceItem) services.elementAt(0);
    }

    /**
     * The services of a category, by id.
     */
    public Vector getServices(int categoryId) {
        return query("SELECT id, title, icon, hasIcon FROM services WHERE categoryId = ? ORDER BY id", categoryId);
    }

    /**
     * Shared by getService and getServices: sql must select id, title, icon and hasIcon in that
     * order, because columns are read by position, and must have exactly one ? parameter, bound as
     * the decimal text of arg.
     */
    private static Vector query(String sql, int arg) {
        Vector services = new Vector();
        SQLiteDatabase db = open();
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(arg)});
        while (c.moveToNext()) {
            ServiceItem item = ServiceItem.create(c.getInt(0));
            item.title = c.getString(1);
            item.resourcePath = c.getString(2);
            item.hasIcon = c.getInt(3) != 0;
            services.addElement(item);
        }
        c.close();
        db.close();
        return services;
    }
}
