/*
 * Holds an immutable id and title plus a mutable visible flag that starts true. The glyph-code
 * constructor turns the codes into text through TextCodec, and getTextChars encodes the title back
 * through the shared TextEncoder.
 */
package sama.framework.model;

import sama.framework.text.TextCodec;
import sama.framework.text.TextEncoder;

/**
 * A portlet menu command: its id and title; Portlet lists the visible ones in the options menu.
 */
public class PortletMenuItem {
    public boolean visible = true;
    private final int id;
    private final String title;

    public PortletMenuItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /** A command whose title is given as glyph codes (the bookmap pages' commands). */
    public PortletMenuItem(int id, short[] label) {
        // The title becomes the codes' decimal numbers joined by spaces, so {3, 7} gives the title
        // "3 7".
        this(id, TextCodec.toText(label).toString());
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return title;
    }

    /**
     * The title as glyph codes, compared with the reserved text in Portlet.addCommand.
     */
    public short[] getTextChars() {
        // Encodes the title afresh on every call; nothing is cached.
        return TextEncoder.getInstance().encode(title);
    }
}
