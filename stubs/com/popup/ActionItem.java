// Stand-in for the quick-action popup library's item (package com.popup; no registry serves it).
package com.popup;

import android.graphics.drawable.Drawable;

/**
 * One entry of an ActionPopup: its id, label and icon.
 */
public class ActionItem {
    public final int id;
    public final String label;
    public final Drawable icon;

    public ActionItem(int id, String label, Drawable icon) {
        this.id = id;
        this.label = label;
        this.icon = icon;
    }
}
