/*
 * Reads a width and a height as two ints into a new Size; on an IOException the error is printed
 * and unread fields stay 0.
 */
package bookmap.level;

import java.io.DataInputStream;
import java.io.IOException;

import sama.framework.util.StreamUtils;

public final class Tile {
    private static Tile instance = null;
    private Size size = null;

    public Tile(DataInputStream dataInputStream) {
        try {
            this.size = new Size();
            this.size.width = StreamUtils.readInt(dataInputStream);
            this.size.height = StreamUtils.readInt(dataInputStream);
            return;
        }
        catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }
}
