/*
 * Copies the generated view ids of the portal's layouts into constants. Pages look their views up
 * with findViewById and these values, so each constant must name an id present in the layout the
 * page loads.
 */
package com.ralvivik.mobile.portal;

/**
 * View ids of the portal's layouts.
 */
public class IdRes {
    /**
     * The captcha image and its input field.
     */
    public static final int captchaImage = R.id.captchaImage;
    public static final int captchaInput = R.id.captchaInput;
    public static final int txt_device_name = R.id.txt_device_name;
    public static final int main_title = R.id.main_title;
    public static final int category_list = R.id.category_list;
    public static final int category_grid = R.id.category_grid;
    public static final int category_buttons = R.id.category_buttons;
    public static final int menu_root = R.id.menu_root;
    public static final int menu_list = R.id.menu_list;
    public static final int service_list = R.id.service_list;
    public static final int services_container = R.id.services_container;
    /**
     * Parts of a date display: day, day name, month and year.
     */
    public static final int txt_day = R.id.txt_day;
    public static final int txt_day_name = R.id.txt_day_name;
    public static final int txt_month = R.id.txt_month;
    public static final int txt_year = R.id.txt_year;
    public static final int lbl_persian = R.id.lbl_persian;
    public static final int lbl_info = R.id.lbl_info;
    public static final int lbl_gregorian = R.id.lbl_gregorian;
    public static final int cycle_menu_layout = R.id.cycle_menu_layout;
    public static final int title = R.id.title;
    public static final int icon = R.id.icon;
    public static final int arrow = R.id.arrow;
    public static final int services_list_view = R.id.services_list_view;
    /**
     * The parts of a page frame: content, header and footer.
     */
    public static final int pageContent = R.id.pageContent;
    public static final int pageHeader = R.id.pageHeader;
    public static final int pageFooter = R.id.pageFooter;
    public static final int widgetText = R.id.widgetText;
    public static final int widgetIcon = R.id.widgetIcon;
    public static final int mobile_input = R.id.mobile_input;
    public static final int send_button = R.id.send_button;
    public static final int membership_status = R.id.membership_status;
    public static final int hafez_list = R.id.hafez_list;
    public static final int ghazal_list = R.id.ghazal_list;
    /**
     * The search views of the hafez_searcher layout; NahjContentSearcher and CityDBSearchPage load
     * that layout too and look these up.
     */
    public static final int search_input = R.id.search_input;
    public static final int search_button = R.id.search_button;
    public static final int search_results = R.id.search_results;
    public static final int search_status = R.id.search_status;
    /**
     * The list NahjIndexPage fills with a section's passage titles.
     */
    public static final int nahj_list = R.id.nahj_list;
    public static final int content_text = R.id.content_text;
    public static final int label = R.id.label;
    public static final int dayLabel = R.id.dayLabel;
    /**
     * Calendar page views: the grid, the previous and next buttons and the title.
     */
    public static final int calendar_grid = R.id.calendar_grid;
    public static final int calendar_prev = R.id.calendar_prev;
    public static final int calendar_next = R.id.calendar_next;
    public static final int calendar_title = R.id.calendar_title;
    public static final int video_view = R.id.video_view;
    public static final int online_video_view = R.id.online_video_view;
    public static final int sound_button = R.id.sound_button;
    public static final int sound_status = R.id.sound_status;
    /**
     * CityDBListPage's list, found in the layout LayoutRes.citydb_list; the two constants share a
     * name but come from R.id and R.layout.
     */
    public static final int citydb_list = R.id.citydb_list;
    public static final int aboutText = R.id.aboutText;
}
