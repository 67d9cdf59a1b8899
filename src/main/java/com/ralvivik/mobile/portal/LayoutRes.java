package com.ralvivik.mobile.portal;

/**
 * The portal's layouts.
 */
public class LayoutRes {
    public static final int simplePage = R.layout.simple_page;
    public static final int splash_page = R.layout.splash_page;
    public static final int first_page = R.layout.first_page;
    public static final int advance_menu = R.layout.advance_menu;
    public static final int cycle_menu = R.layout.cycle_menu;
    public static final int listItem = R.layout.list_item;
    public static final int serviceItem = R.layout.service_item;
    public static final int services_list = R.layout.services_list;
    public static final int page_frame = R.layout.page_frame;
}
