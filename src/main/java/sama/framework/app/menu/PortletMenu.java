/*
 * Stands in for the platform Menu so that a portlet's options menu is captured as data. Titled
 * adds become StubMenuItems in a Vector, which getItems exposes and which size and getItem read by
 * position. Resource-id adds, submenus, groups, shortcuts and lookups by id return null, 0 or
 * false and record nothing.
 */
package sama.framework.app.menu;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.Vector;

/**
 * Collects the items Portlet.onCreateOptionsMenu adds (as StubMenuItem) for the layout delegate.
 * Only the add with a title and the item list do anything; the rest is a no-op.
 */
public final class PortletMenu implements Menu {

    /**
     * Holds StubMenuItems in add order; getItems hands out this same Vector, so callers see later
     * adds and clears.
     */
    private final Vector items = new Vector();

    public final Vector getItems() {
        return items;
    }

    /**
     * Only this overload records an item; groupId and order are ignored, so items keep insertion
     * order and duplicate itemIds sit side by side.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        StubMenuItem item = new StubMenuItem(itemId, title);
        items.addElement(item);
        return item;
    }
    @Override
    public final MenuItem add(CharSequence title) {
        // Delegates with itemId 0, so every item added by title alone has id 0.
        return add(0, 0, 0, title);
    }
    @Override
    public final MenuItem add(int titleRes) {
        // Title resources are not resolved, so the caller gets null and nothing is recorded;
        // calling a setter on the result would throw NullPointerException.
        return null;
    }
    @Override
    public final MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return null;
    }
    @Override
    public final SubMenu addSubMenu(CharSequence title) {
        return null;
    }
    @Override
    public final SubMenu addSubMenu(int titleRes) {
        return null;
    }
    @Override
    public final SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return null;
    }
    @Override
    public final SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return null;
    }
    @Override
    public final int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
            Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        return 0;
    }
    @Override
    public final void removeItem(int id) {
    }
    @Override
    public final void removeGroup(int groupId) {
    }
    @Override
    public final void clear() {
        items.removeAllElements();
    }
    @Override
    public final void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
    }
    @Override
    public final void setGroupVisible(int group, boolean visible) {
    }
    @Override
    public final void setGroupEnabled(int group, boolean enabled) {
    }
    @Override
    public final boolean hasVisibleItems() {
        // Returns false whatever items holds; size gives the real count.
        return false;
    }
    @Override
    public final MenuItem findItem(int id) {
        return null;
    }
    @Override
    public final int size() {
        return items.size();
    }
    @Override
    public final MenuItem getItem(int index) {
        // An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
        return (MenuItem) items.elementAt(index);
    }
    @Override
    public final void close() {
    }
    @Override
    public final boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }
    @Override
    public final boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }
    @Override
    public final boolean performIdentifierAction(int id, int flags) {
        return false;
    }
    @Override
    public final void setQwertyMode(boolean isQwerty) {
    }
}
