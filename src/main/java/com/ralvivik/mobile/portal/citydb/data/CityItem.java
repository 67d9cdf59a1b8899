/*
 * A record whose five fields are final and set once by the constructor; toString returns the name,
 * so wherever the item is shown as text, its name appears.
 */
package com.ralvivik.mobile.portal.citydb.data;

/**
 * A place of the city guide (&lt;cityId&gt;i.bin): name, details and the asset path of its picture
 * (empty for none); cityId is the menu entry whose places the file holds.
 */
public final class CityItem {
    public final int id;
    public final String name;
    public final String details;
    public final String picture;
    public final int cityId;

    public CityItem(int id, String name, String details, String picture, int cityId) {
        this.id = id;
        this.name = name;
        this.details = details;
        this.picture = picture;
        this.cityId = cityId;
    }

    @Override
    public String toString() {
        return name;
    }
}
