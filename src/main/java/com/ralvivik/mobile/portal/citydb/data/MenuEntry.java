/*
 * A final record set once by its constructor; toString gives the title, so wherever the entry is
 * shown as text, the title appears.
 */
package com.ralvivik.mobile.portal.citydb.data;

/**
 * An entry of the city guide's menu (mnu.bin): category is the id of the entry it sits under, -1 at
 * the top.
 */
public final class MenuEntry {
    public final int id;
    public final String title;
    public final int category;

    public MenuEntry(int id, String title, int category) {
        this.id = id;
        this.title = title;
        this.category = category;
    }

    @Override
    public String toString() {
        return title;
    }
}
