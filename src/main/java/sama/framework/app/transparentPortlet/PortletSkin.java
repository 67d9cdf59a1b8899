/*
 * Holds one mutable image, which stays null until something assigns it.
 */
package sama.framework.app.transparentPortlet;

import graphics.BitmapImage;

/**
 * A transparent page's skin: the background image its J2ME drawing used.
 */
public class PortletSkin {
    public BitmapImage image;
}
