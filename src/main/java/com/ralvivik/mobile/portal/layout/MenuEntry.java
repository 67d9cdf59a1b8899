package com.ralvivik.mobile.portal.layout;

import com.ralvivik.mobile.portal.services.InformationService;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import sama.framework.util.StreamUtils;

/**
 * A menu item. The static list of loaded items is followed by two synthetic entries, updateId then
 * exitId.
 */
public final class MenuEntry {
	public int id = 0;
	public String title = "";
	public byte[] payload = null;

	/**
	 * Shared by all static methods; count, idAt, titleAt and itemAt need loadItems or setItems to
	 * have supplied a vector.
	 */
	private static Vector items;
	public static int updateId;
	public static int exitId;

	public MenuEntry() {
	}

	private MenuEntry(final int id, final String title) {
		this.id = id;
		this.title = title;
	}

	public MenuEntry(final int id, final String title, final byte[] payload) {
		this.id = id;
		this.title = title;
		this.payload = payload;
	}

	public static int count() {
		return items.size();
	}

	/**
	 * Indexes past the list map to the synthetic entries. Example: 3 items, index 3 gives updateId, 5
	 * gives exitId.
	 */
	public static int idAt(final int index) {
		final int count = items.size();
		return count > index ? ((MenuEntry) items.elementAt(index)).id
		        : (count == index ? updateId : exitId);
	}

	/**
	 * Reads a count, then title and id pairs. The synthetic ids are one and two above the largest
	 * id; with no items they are 0 and 1.
	 */
	public static Vector loadItems(final DataInputStream in)
	        throws IOException {
		items = new Vector();
		int idx = StreamUtils.readInt(in);
		int itemsCount = 0, maxId = -1;
		while (itemsCount < idx) {
			final MenuEntry tmp = new MenuEntry();
			tmp.title = StreamUtils.readStringBuffer(in).toString();
			tmp.id = StreamUtils.readInt(in);
			// An item with this fixed title also sets InformationService.menuId; with several
			// matches the last wins.
			if (tmp.title.compareTo("\u0627\u0637\u0644\u0627\u0639 \u0631\u0633\u0627\u0646\u064a") == 0) {
				InformationService.menuId = tmp.id;
			}
			if (tmp.id > maxId)
				maxId = tmp.id;
			items.addElement(tmp);
			itemsCount++;
		}
		updateId = maxId + 1;
		exitId = maxId + 2;
		return items;
	}

	/**
	 * updateId and exitId follow the largest id, as loadItems sets them.
	 */
	public static void setItems(final Vector items) {
		MenuEntry.items = items;
		int maxId = -1;
		for (int i = 0; i < items.size(); i++)
			maxId = Math.max(maxId, ((MenuEntry) items.elementAt(i)).id);
		updateId = maxId + 1;
		exitId = maxId + 2;
	}

	public static String titleAt(final int id) {
		final int size = items.size();
		for (int i = 0; i < size; ++i) {
			final MenuEntry tmp = (MenuEntry) items.elementAt(i);
			if (tmp.id == id)
				return tmp.title;
		}
		// Loaded items are searched first, so one sharing updateId or exitId shadows the synthetic
		// title; unknown ids give an empty title.
		if (id == updateId)
			return "\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc";
		if (id == exitId)
			return "\u062e\u0631\u0648\u062c";
		return "";
	}

	/**
	 * Past the list end a new synthetic entry is built on each call, with the same index rules as
	 * idAt.
	 */
	public static MenuEntry itemAt(final int index) {
		return items.size() > index ? (MenuEntry) items.elementAt(index)
		        : (index == items.size() ? new MenuEntry(updateId, "\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc")
		                : new MenuEntry(exitId, "\u062e\u0631\u0648\u062c"));
	}
}
