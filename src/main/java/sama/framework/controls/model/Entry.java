/*
 * Value holder for a keyed entry with a count, text, size, sort order and hint. Its constructor
 * also loads an icon image named by the key.
 */
package sama.framework.controls.model;

import graphics.BitmapImage;
import sama.framework.graphics.ImageLoader;

public final class Entry {

    public String key;
    public int count;
    public int width;
    public int height;
    public int order;
    public String text;
    public String hint;
    public BitmapImage icon = null;

    public Entry(String key, int count, String text, int width, int height) {
        this.key = key;
        this.count = count;
        this.text = text;
        this.width = width;
        this.height = height;
        this.hint = null;
        // The hint starts at null and the order at -1. The icon is loaded through ImageLoader
        // using the key as the image name, and a null key leaves the icon null.
        this.order = -1;
        this.icon = this.key != null ? ImageLoader.loadImage(key) : null;
    }
}
