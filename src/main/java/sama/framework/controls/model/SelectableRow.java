/*
 * Horizontal LinearLayout row that carries tree-item data: its own id, its parent's id, a title, a
 * subtitle, an extra string, and flags for children and selectability. The constructor only stores
 * these values and sets the orientation. The other fields keep their defaults.
 */
package sama.framework.controls.model;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Vector;

import graphics.BitmapImage;
import sama.framework.text.TextEngine;

public class SelectableRow
        extends LinearLayout {
    private boolean selected = false;
    private boolean visible = true;
    private boolean dirty = false;
    public boolean editable = false;
    public boolean clickable = false;
    public int columns = 1;
    public Vector items = null;
    public BitmapImage icon = null;
    public SelectableRow parent = null;
    protected TextEngine primaryText = null;
    protected TextEngine secondaryText = null;
    public boolean expanded = false;
    /**
     * hasChildren and selectable are boxed Booleans. A null value throws NullPointerException
     * wherever code unboxes it to test it as a boolean.
     */
    public Boolean hasChildren;
    public int itemId;
    public int parentId;
    public String title;
    public String subtitle;
    public Boolean selectable;
    public String extra;

    public SelectableRow(Context context, Boolean hasChildren, int itemId, int parentId, String title, String subtitle, Boolean selectable, String extra) {
        super(context);
        this.hasChildren = hasChildren;
        this.itemId = itemId;
        this.parentId = parentId;
        this.title = title;
        this.subtitle = subtitle;
        this.selectable = selectable;
        this.extra = extra;
        this.setOrientation(HORIZONTAL);
    }
}
