/*
 * Copies generated drawable ids into constants, several under camelCase names that differ from the
 * resource names, e.g. listSelector for list_selector.
 */
package com.ralvivik.mobile.portal;

/**
 * The portal's drawables.
 */
public class DrawableRes {
    public static final int menu_background = R.drawable.menu_background;
    public static final int menu_selector = R.drawable.menu_selector;
    public static final int service_item_background = R.drawable.service_item_background;
    public static final int listSelector = R.drawable.list_selector;
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int selectedDay = R.drawable.selected_day;
    public static final int today = R.drawable.today;
}
