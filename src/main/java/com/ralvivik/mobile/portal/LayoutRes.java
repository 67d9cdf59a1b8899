/*
 * Copies the generated layout ids into constants for setContentView; several take camelCase names,
 * e.g. listItem for list_item.
 */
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
    public static final int appwidget = R.layout.appwidget;
    public static final int membership = R.layout.membership;
    public static final int hafez_book = R.layout.hafez_book;
    public static final int hafez_ghazal_content = R.layout.hafez_ghazal_content;
    /**
     * Also the layout of NahjContentSearcher and CityDBSearchPage, which use its search field,
     * button, status and results views.
     */
    public static final int hafez_searcher = R.layout.hafez_searcher;
    /**
     * NahjIndexPage's layout; it must hold the nahj_list view.
     */
    public static final int nahj_book = R.layout.nahj_book;
    public static final int nahj_content_page = R.layout.nahj_content_page;
    public static final int calendar_page = R.layout.calendar_page;
    public static final int video_page = R.layout.video_page;
    public static final int video_online_view = R.layout.video_online_view;
    public static final int sound_player = R.layout.sound_player;
    /**
     * CityDBListPage's layout, holding the view with IdRes.citydb_list.
     */
    public static final int citydb_list = R.layout.citydb_list;
    public static final int labelItem = R.layout.label_item;
    public static final int calendarDay = R.layout.calendar_day;
}
