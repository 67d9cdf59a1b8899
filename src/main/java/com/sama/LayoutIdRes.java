/*
 * Two view ids whose names differ from their resources: the *ChairRows names map to line_*_row.
 */
package com.sama;

/**
 * View ids of the gallery's rows.
 */
public class LayoutIdRes {
    public static final int firstChairRows = R.id.line_first_row;
    public static final int secondChairRows = R.id.line_second_row;
}
