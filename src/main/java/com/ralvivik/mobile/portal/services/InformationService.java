/*
 * Only a static int shared across the app; it is zero until something assigns it.
 */
package com.ralvivik.mobile.portal.services;

/**
 * The information service's menu: MenuEntry.loadItems notes the id of the menu entry that holds it.
 */
public final class InformationService {
    public static int menuId;
}
