package com.ralvivik.mobile.portal;

/**
 * View ids of the portal's layouts.
 */
public class IdRes {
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
    public static final int pageContent = R.id.pageContent;
    public static final int pageHeader = R.id.pageHeader;
    public static final int pageFooter = R.id.pageFooter;
}
