/*
 * Re-exposes one drawable id from this package's R as a constant.
 */
package com.sama;

/**
 * Drawables of the framework's pages.
 */
public class Drawables {
    public static final int searchItemBackground = R.drawable.search_item_background;
}
