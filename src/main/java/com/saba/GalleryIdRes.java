/*
 * Exposes the photo grid's view id from R as a constant.
 */
package com.saba;

/**
 * View ids of the gallery page.
 */
public class GalleryIdRes {
    public static final int photoGrid = R.id.photo_grid;
}
