package com.ralvivik.mobile.portal.citydb.data;

import sama.framework.util.StreamUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Items of a single city, read from "/assets/cdb/&lt;cityId&gt;i.bin".
 * Only the index of the last requested city is kept.
 */
public final class CityIndex {

    /**
     * Single cached index. It is replaced whenever a different city id is requested.
     */
    private static CityIndex instance = null;

    private final int cityId;

    /**
     * Cleared in the constructor, then filled by loadItems in file order.
     */
    Vector items = new Vector();


    /**
     * Loads the items of the given city.
     *
     * @param cityId
     */
    private CityIndex(final int cityId) {
        this.cityId = cityId;
        items.removeAllElements();
        loadItems(cityId);
    }


    /**
     * Returns the cached index, or builds a new one when none exists or another city is asked for.
     */
    public static CityIndex getInstance(final int cityId) {
        if (instance == null) {

            instance = new CityIndex(cityId);
        }
        // A different city discards the cached index and reads that city's file again. The same
        // city reuses the cache.
        if (instance.cityId != cityId) {
            instance = new CityIndex(cityId);
        }

        return instance;
    }


    /**
     * Reads the item count followed by id, name, details and picture of every item.
     *
     * @param cityId
     */
    private void loadItems(final int cityId) {

        InputStream assetStream = getClass().getResourceAsStream("/assets/cdb/" + cityId + "i" + ".bin");
        DataInputStream in = new DataInputStream(assetStream);

        // Stays 0 when the count cannot be read, so the loop adds no items.
        int count = 0;
        try {
            try {
                count = StreamUtils.readInt(in);
            } catch (Exception e) {
            }
            // Each record is an int id followed by three strings. An IOException mid-list ends
            // loading and keeps the items read so far.
            for (int i = 0; i < count; i++) {
                int id = StreamUtils.readInt(in);
                String name = (StreamUtils.readString(in)).toString();
                String details = (StreamUtils.readString(in)).toString();
                String picture = (StreamUtils.readString(in)).toString();

                CityItem cityEntry = new CityItem(id, name, details, picture, cityId);
                items.addElement(cityEntry);
            }
            try {
                assetStream.close();
                in.close();
            } catch (Exception e) {
            }
        } catch (IOException e) {
        }
    }

    /**
     * Returns a copy of the loaded items.
     *
     * @return
     */

    public final Vector getItems() {

        // A new Vector holding the same CityItem objects, so callers can change the list without
        // touching the cached one.
        Vector ret = new Vector();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            CityItem cityItem = (CityItem) items.elementAt(i);
            ret.addElement(cityItem);
        }
        return ret;
    }

}
