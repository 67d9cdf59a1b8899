/*
 * Maps the R.id values of the gallery grid, its two row lines and the date picker dialog's buttons
 * and edit fields onto constant fields, so other code refers to these views through this class and
 * not through R.id directly.
 */
package com.sama;

/**
 * View ids of the gallery and the date picker dialog under the names the framework code uses.
 */
public final class ViewIds {
    /**
     * Each field copies one R.id constant; only the gallery grid's field differs from its resource
     * name by more than casing.
     */
    public static final int galleryGrid = R.id.photo_grid;
    public static final int lineFirstRow = R.id.line_first_row;
    public static final int lineSecondRow = R.id.line_second_row;
    public static final int cancelButton = R.id.cancelButton;
    public static final int confirmButton = R.id.confirmButton;
    /**
     * The minus and plus buttons come in pairs for day, month and year, matching by unit the three
     * edit fields below.
     */
    public static final int dayMinusButton = R.id.dayMinusButton;
    public static final int dayPlusButton = R.id.dayPlusButton;
    public static final int monthMinusButton = R.id.monthMinusButton;
    public static final int monthPlusButton = R.id.monthPlusButton;
    public static final int yearMinusButton = R.id.yearMinusButton;
    public static final int yearPlusButton = R.id.yearPlusButton;
    public static final int dayEdit = R.id.dayEdit;
    public static final int monthEdit = R.id.monthEdit;
    public static final int yearEdit = R.id.yearEdit;
}
