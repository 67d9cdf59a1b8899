/*
 * Plain mutable holder of three page colour ints with public fields.
 */
package com.ralvivik.mobile.portal.layout;

/**
 * Colours of the portal's pages (titles, texts, list rows), loaded into AppConfig.pageInfo.
 */
public final class PageInfo {
    public int textColor;
    public int titleColor;
    public int backgroundColor;
}
