/*
 * Plain mutable holder for the main menu's text colour, with one public field.
 */
package com.ralvivik.mobile.portal.layout;

/**
 * Look of the main menu's texts, loaded into AppConfig.session.
 */
public final class MenuColors {
    public int textColor;
}
