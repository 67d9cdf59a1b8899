/*
 * Holds the map's groups as one shared object, built from the data stream on the first load call.
 * The constructor reads each group's id, name and flags. When a context is available, it then
 * replaces each group's flags with the text saved under that group's key; save writes the current
 * flags back under the same keys. Lookups, replacement and visibility checks all scan the list by
 * id.
 */
package bookmap.level;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.util.StreamUtils;

/**
 * The map's point groups, read once from the map's data file; the flags the user saves are kept
 * in the app's preferences and laid over the file's on the next start.
 */
public final class GroupStore {
    /**
     * Name of the preferences file; each group's flags are kept in it under g followed by the
     * group id, e.g. g7 for group 7.
     */
    private static final String PREFERENCES = "bookmap_groups";
    private static GroupStore instance = null;
    private final Vector groups = new Vector();

    /**
     * Layout: a count, then per group id, name and flags text.
     */
    private GroupStore(DataInputStream dataInputStream) {
        try {
            int count = StreamUtils.readInt(dataInputStream);
            for (int i = 0; i < count; i++) {
                MapIcon group = new MapIcon();
                group.id = StreamUtils.readInt(dataInputStream);
                group.name = StreamUtils.readStringBuffer(dataInputStream).toString();
                group.flags = StreamUtils.readStringBuffer(dataInputStream).toString();
                groups.addElement(group);
            }
        } catch (IOException e) {
            // A failed read keeps the groups read so far; the rest are missing.
            e.printStackTrace();
        }
        SharedPreferences saved = preferences();
        // With no context nothing is read back, and a group with no saved key keeps the file's
        // flags.
        for (int i = 0; saved != null && i < groups.size(); i++) {
            MapIcon group = (MapIcon) groups.elementAt(i);
            group.flags = saved.getString("g" + group.id, group.flags);
        }
    }

    /** Only the first call reads the stream, as ItemTable.load. */
    public static GroupStore load(DataInputStream dataInputStream) {
        if (instance == null)
            instance = new GroupStore(dataInputStream);
        return instance;
    }

    public static GroupStore getInstance() {
        // Null until load has run once.
        return instance;
    }

    private static SharedPreferences preferences() {
        Context context = AppViewer.getContext();
        return context == null ? null : context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public Vector getGroups() {
        return groups;
    }

    /** The group with this id, or null. */
    public MapIcon findGroup(int id) {
        for (int i = 0; i < groups.size(); i++) {
            if (((MapIcon) groups.elementAt(i)).id == id)
                return (MapIcon) groups.elementAt(i);
        }
        return null;
    }

    /** Puts the group in the place of the one with its id. */
    public void updateGroup(MapIcon group) {
        for (int i = 0; i < groups.size(); i++) {
            if (((MapIcon) groups.elementAt(i)).id == group.id)
                groups.setElementAt(group, i);
        }
    }

    /** Keeps every group's flags for the next start. */
    public void save() {
        SharedPreferences saved = preferences();
        if (saved == null)
            return;
        SharedPreferences.Editor editor = saved.edit();
        for (int i = 0; i < groups.size(); i++) {
            MapIcon group = (MapIcon) groups.elementAt(i);
            editor.putString("g" + group.id, group.flags);
        }
        // commit stores the changes before it returns.
        editor.commit();
    }

    /** True when the points of this group show at this zoom level (Config's filter). */
    public boolean isVisible(int groupId, int zoomLevel) {
        MapIcon group = findGroup(groupId);
        return group != null && group.hasFlag(zoomLevel);
    }
}
