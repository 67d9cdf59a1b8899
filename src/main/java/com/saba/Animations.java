/*
 * Two animation resource ids from R, held as int constants.
 */
package com.saba;

/**
 * Animations of the exir pages.
 */
public class Animations {
    public static final int swipeLeft = R.anim.swipe_left;
    public static final int swipeRight = R.anim.swipe_right;
}
