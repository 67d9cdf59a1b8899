// Stand-in for the quick-action popup library's item listener (package com.popup; no registry serves it).
package com.popup;

/**
 * Hears the tap on a popup's item.
 */
public interface PopupItemListener {
    void onItemSelected(PopupItem popup, int itemId);
}
