/*
 * Thin static wrappers over DataInputStream for the app's binary format. readText and readString
 * both go through readStringBuffer, so every text is read the same way.
 */
package sama.framework.util;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the values of the app's binary data files: big-endian ints, one-byte booleans and
 * texts written as an int length followed by that many UTF-16 chars.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    public static int readInt(DataInputStream dis) throws IOException {
        return dis.readInt();
    }

    public static boolean readBoolean(DataInputStream dis) throws IOException {
        return dis.readBoolean();
    }

    public static StringBuffer readStringBuffer(DataInputStream dis) throws IOException {
        // A zero length gives an empty buffer; a negative length makes the StringBuffer
        // constructor throw NegativeArraySizeException.
        int len = dis.readInt();
        StringBuffer sb = new StringBuffer(len);
        for (int i = 0; i < len; i++) {
            // Each char takes two bytes, so a text of length 3 consumes 4 + 6 = 10 bytes from the
            // stream.
            sb.append(dis.readChar());
        }
        return sb;
    }

    /**
     * readStringBuffer under the name the book readers use.
     */
    public static StringBuffer readText(DataInputStream dis) throws IOException {
        return readStringBuffer(dis);
    }

    /**
     * A text as a String (the city guide's tables).
     */
    public static String readString(DataInputStream dis) throws IOException {
        return readStringBuffer(dis).toString();
    }
}
