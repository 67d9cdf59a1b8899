/*
 * Exposes three animation resource ids from the generated R class as constants.
 */
package com.saba;

/**
 * Animations of the exir pages.
 */
public class AnimRes {
    public static final int gridIn = R.anim.grid_in;
    public static final int oddRowIn = R.anim.odd_row_in;
    public static final int evenRowIn = R.anim.even_row_in;
}
