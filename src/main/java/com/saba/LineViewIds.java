/*
 * Four view ids from R held as constants: a frame and an arrow for each of two rows.
 */
package com.saba;

/**
 * View ids of the gallery's line mode.
 */
public class LineViewIds {
    public static final int firstRowFrame = R.id.first_row_frame;
    public static final int secondRowFrame = R.id.second_row_frame;
    public static final int firstRowArrow = R.id.first_row_arrow;
    public static final int secondRowArrow = R.id.second_row_arrow;
}
