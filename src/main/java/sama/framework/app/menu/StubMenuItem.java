/*
 * Minimal MenuItem that carries only an item id and a title. Every other query returns zero, false
 * or null. Every setter ignores its argument and returns null, so callers must not chain calls on
 * the result or keep it.
 */
package sama.framework.app.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public final class StubMenuItem implements MenuItem {

	private final int itemId;
	private final String title;
	
	/**
	 * The title is turned into a String at once, so a null title throws NullPointerException.
	 * Later changes to a mutable CharSequence are not seen.
	 */
	public StubMenuItem(int itemId, CharSequence  title) {
		this.itemId = itemId;
		this.title = title.toString();
	}
	
	@Override
	public final char getAlphabeticShortcut() {
		return 0;
	}
	@Override
	public final int getGroupId() {
		return 0;
	}
	@Override
	public final Drawable getIcon() {
		return null;
	}
	@Override
	public final Intent getIntent() {
		return null;
	}
	/**
	 * Returns the id given at construction, which is the only value besides the title that differs
	 * between instances.
	 */
	@Override
	public final int getItemId() {
		return itemId;
	}
	@Override
	public final ContextMenu.ContextMenuInfo getMenuInfo() {
		return null;
	}
	@Override
	public final char getNumericShortcut() {
		return 0;
	}
	@Override
	public final int getOrder() {
		return 0;
	}
	@Override
	public final SubMenu getSubMenu() {
		return null;
	}
	/**
	 * Returns the String built in the constructor. getTitleCondensed gives null instead of falling
	 * back to it.
	 */
	@Override
	public final CharSequence getTitle() {
		return title;
	}
	@Override
	public final CharSequence getTitleCondensed() {
		return null;
	}
	@Override
	public final boolean hasSubMenu() {
		return false;
	}
	@Override
	public final boolean isCheckable() {
		return false;
	}
	@Override
	public final boolean isChecked() {
		return false;
	}
	/**
	 * Reports the item as disabled and, below, as invisible; setEnabled and setVisible cannot
	 * change either result.
	 */
	@Override
	public final boolean isEnabled() {
		return false;
	}
	@Override
	public final boolean isVisible() {
		return false;
	}
	/**
	 * From here on, setters drop their argument, so the getters keep returning the fixed values
	 * above. Their null result means no call can be chained.
	 */
	@Override
	public final MenuItem setAlphabeticShortcut(char arg0) {
		return null;
	}
	@Override
	public final MenuItem setCheckable(boolean arg0) {
		return null;
	}
	@Override
	public final MenuItem setChecked(boolean arg0) {
		return null;
	}
	@Override
	public final MenuItem setEnabled(boolean arg0) {
		return null;
	}
	@Override
	public final MenuItem setIcon(Drawable arg0) {
		return null;
	}
	@Override
	public final MenuItem setIcon(int arg0) {
		return null;
	}
	@Override
	public final MenuItem setIntent(Intent arg0) {
		return null;
	}
	@Override
	public final MenuItem setNumericShortcut(char arg0) {
		return null;
	}
	@Override
	public final MenuItem setOnMenuItemClickListener(
			OnMenuItemClickListener arg0) {
		return null;
	}
	@Override
	public final MenuItem setShortcut(char arg0, char arg1) {
		return null;
	}
	@Override
	public final MenuItem setTitle(CharSequence arg0) {
		return null;
	}
	@Override
	public final MenuItem setTitle(int arg0) {
		return null;
	}
	@Override
	public final MenuItem setTitleCondensed(CharSequence arg0) {
		return null;
	}
	@Override
	public final MenuItem setVisible(boolean arg0) {
		return null;
	}
	// The action-bar members (API 11+) follow the same rule: nothing is kept.
	@Override
	public final void setShowAsAction(int arg0) {
	}
	@Override
	public final MenuItem setShowAsActionFlags(int arg0) {
		return null;
	}
	@Override
	public final MenuItem setActionView(View arg0) {
		return null;
	}
	@Override
	public final MenuItem setActionView(int arg0) {
		return null;
	}
	@Override
	public final View getActionView() {
		return null;
	}
	@Override
	public final MenuItem setActionProvider(ActionProvider arg0) {
		return null;
	}
	@Override
	public final ActionProvider getActionProvider() {
		return null;
	}
	/**
	 * Expand and collapse never act and always report false, which matches isActionViewExpanded.
	 */
	@Override
	public final boolean expandActionView() {
		return false;
	}
	@Override
	public final boolean collapseActionView() {
		return false;
	}
	@Override
	public final boolean isActionViewExpanded() {
		return false;
	}
	@Override
	public final MenuItem setOnActionExpandListener(OnActionExpandListener arg0) {
		return null;
	}


}
