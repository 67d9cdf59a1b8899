package sama.framework.app;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sama.framework.text.TextEncoder;
import sama.framework.text.TextEngine;

public final class AppEnvironment {
    public static int streamVersion;
    public static int stringTag = 3;
    public static int charTag = 4;
    // 2 selects the large screen layout (SabaTGU).
    public static int screenMode;
    /** Size step of the drawn controls and icons: 2 picks the large (34 px) map icons. */
    public static int scale = 1;
    /** 2 selects the platform's own key-menu images (bookmap RotatingMenu). */
    public static int platform;

    public static String getTickerImagePath() {
        return null;
    }

    /**
     * The app's font: the text encoder.
     */
    public static TextEngine getFont() {
        return TextEncoder.getInstance();
    }

    /**
     * Format is an int length followed by that many two-byte chars. Example: "ab" takes 4 + 2*2 =
     * 8 bytes. On IOException it returns null and discards any partial read. A length of zero or
     * less yields an empty buffer.
     */
    public static StringBuffer readString(DataInputStream dis) {
        StringBuffer sb = null;
        try {
            int len = dis.readInt();
            sb = new StringBuffer();
            for (int i = 0; i < len; ++i) {
                sb.append(dis.readChar());
            }
            return sb;
        } catch (IOException e) {
            e.printStackTrace();
            sb = null;
        }
        return sb;
    }

    /**
     * Writes the layout readString expects. str must be non-null. Write errors are printed and
     * ignored, which can leave a partial record.
     */
    public static void writeString(DataOutputStream dos, String str) {
        try {
            dos.writeInt(str.length());
            for (int i = 0; i < str.length(); ++i) {
                dos.writeChar(str.charAt(i));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // The config stream GameConfig reads. There is no stored config, so it is null and GameConfig
    // falls back.
    public static DataInputStream openConfigStream() {
        return null;
    }

    public static void closeConfigStream() {
    }

    public static DataOutputStream openOutputStream() {
        return null;
    }

    public static void closeOutput() {
    }

    public static int getVersion() {
        return 0;
    }

    public static void flushOutput() {
    }
}
