/*
 * Gives the portal's two animation resource ids under plain names.
 */
package com.ralvivik.mobile.portal;

/**
 * The portal's animations.
 */
public class AnimRes {
    public static final int item_enter = R.anim.item_enter;
    public static final int item_click = R.anim.item_click;
}
