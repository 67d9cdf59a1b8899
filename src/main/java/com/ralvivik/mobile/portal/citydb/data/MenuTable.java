package com.ralvivik.mobile.portal.citydb.data;

import sama.framework.util.StreamUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Menu entries read from "/assets/cdb/mnu.bin".
 */
public final class MenuTable {

    /**
     * Shared table, loaded once by getInstance. The public constructor still builds an independent
     * table each time it is called.
     */
    private static MenuTable instance = null;

    Vector menuItems = new Vector();

    /**
     * Loads the menu entries.
     */
    public MenuTable() {

        loadMenu();
    }

    /**
     * Returns the shared MenuTable, creating it on first use.
     *
     * @return instance MenuTable
     */
    public static MenuTable getInstance() {
        if (instance == null) {
            instance = new MenuTable();
        }
        return instance;
    }


    /**
     * Reads the entry count followed by id, category and title of every entry.
     */
    private void loadMenu() {

        InputStream assetStreamMenu = getClass().getResourceAsStream("/assets/cdb/" + "mnu.bin");
        DataInputStream in = new DataInputStream(assetStreamMenu);


            int count = 0;
        // Each record is an int id, an int category, then a title string. An IOException stops
        // loading and keeps the entries read so far.
        try {
            count = StreamUtils.readInt(in);
            for (int i = 0; i < count; i++) {
                int id = StreamUtils.readInt(in);
                int catId = StreamUtils.readInt(in);
                String title = (StreamUtils.readString(in)).toString();
                MenuEntry menuEntry = new MenuEntry(id, title, catId);
                menuItems.addElement(menuEntry);
            }

            assetStreamMenu.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }



    }

    /**
     * Returns the menu entries of the given category.
     *
     * @param catId
     * @return
     */
    public final Vector getMenusByCategory(int catId) {

        // Keeps file order. An unknown category gives an empty Vector, never null.
        Vector ret = new Vector();
        int size = menuItems.size();

        for (int i = 0; i < size; i++) {

            MenuEntry menuEntry = (MenuEntry) menuItems.elementAt(i);
            if (catId == menuEntry.category) {
                ret.addElement(menuEntry);
            }
        }
        return ret;
    }
}
