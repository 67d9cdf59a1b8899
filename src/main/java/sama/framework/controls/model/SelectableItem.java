/*
 * Selectable list entry with a label, an index, a group id, an image path and a checked state that
 * has its own icon path. The private constructor strips a leading slash from the image path and
 * loads the item icon either as a file or from base64 text. The public constructors then set the
 * checked state and the checked-icon path. getImageData and getIconResource work out their results
 * again on each call.
 */
package sama.framework.controls.model;

import android.graphics.Bitmap;

import graphics.BitmapImage;
import sama.framework.graphics.ImageLoader;
import sama.framework.text.TextEncoder;

public final class SelectableItem {

    public static int defaultState = 1;
    public int index;
    public String label;
    public boolean enabled = true;
    private boolean checked = true;
    private Bitmap icon;
    /**
     * Checked-icon path read by getIconResource. The six- and seven-argument constructors replace
     * it, and the other constructors keep this default.
     */
    private String iconPath = "/check.png";
    private int groupId = -1;
    private String imagePath;
    protected short[] imageData = null;

    /**
     * Placeholder item: disabled, label a single space, index 0, group -1. The empty icon string
     * sends the private constructor down the base64 branch.
     */
    public SelectableItem() {
        this(0, null, null, -1, "");
        this.enabled = false;
        this.label = " ";
    }

    private SelectableItem(int index, String imagePath, String label, int groupId, String iconPath) {
        this.label = label;
        if (imagePath == null || !imagePath.startsWith("/")) {
            this.imagePath = imagePath;
        } else {
            this.imagePath = imagePath.substring(1, imagePath.length());
        }

        // A value counts as a file path only when it contains a dot after its first character, as
        // in "a.png". A null or empty value, a value with no dot, or a value starting with a dot
        // goes to decodeBase64.
        if (iconPath == null || iconPath.length() <= 0 || iconPath.indexOf(".") <= 0) {
            this.icon = ImageLoader.decodeBase64(iconPath);
        } else {
            this.icon = ImageLoader.loadBitmap(iconPath);
        }
        this.index = index;
        this.groupId = groupId;
    }

    private SelectableItem(int index, String imagePath, String label, String iconPath) {
        this(index, imagePath, label, -1, iconPath);
    }

    public SelectableItem(int index, String imagePath, String label, String iconPath, Boolean checked, String iconCheckedPath) {
        this(index, imagePath, label, iconPath);
        // A null Boolean means unchecked. A null or empty checked-icon path falls back to
        // "checked.png".
        this.checked = (checked == null) ? false : checked;
        this.iconPath = iconCheckedPath == null || iconCheckedPath.length() == 0 ? "checked.png" : iconCheckedPath;
    }

    public SelectableItem(int index, String imagePath, String label, String iconPath, Boolean checked, String iconCheckedPath, byte variant) {
        // Same as the six-argument constructor except that the group id becomes 0 instead of -1.
        this(index, imagePath, label, 0, iconPath);
        this.checked = (checked != null)
                ? checked
                : false;
        this.iconPath = iconCheckedPath == null || iconCheckedPath.length() == 0 ? "checked.png" : iconCheckedPath;
    }

    /**
     * Skips the icon loading, so getIcon returns null. checked keeps its field default of true and
     * iconPath keeps its default.
     */
    public SelectableItem(String label) {
        this.label = label;
        this.imagePath = null;
        this.index = -1;
    }

    public final short[] getImageData() {
        // Falls back to encoding the label, which for the placeholder item is a single space.
        return imageData == null ? TextEncoder.getInstance().encode(label) : imageData;
    }

    public final Bitmap getIcon() {
        return icon;
    }

    public final Boolean getChecked() {
        return this.checked;
    }

    public final BitmapImage getIconResource() {
        // Loads the checked icon on every call; nothing is cached here.
        return ImageLoader.loadImage(iconPath);
    }

    @Override
    public final String toString() {
        return label;
    }
}
