/*
 * A static-only connection holding two public fields; its getters return 0 or null and its other
 * methods do nothing.
 */
package network;

import java.io.InputStream;
import java.io.OutputStream;

public final class HttpConnection {

    public static int responseCode;
    public static String method = "GET";

    public static void connect() {
    }

    public static void disconnect() {
    }

    /**
     * Returns 0 without reading responseCode.
     */
    public static int getResponseCode() {
        return 0;
    }

    public static OutputStream getOutputStream() {
        return null;
    }

    public static int getContentLength() {
        return 0;
    }

    public static InputStream getInputStream() {
        return null;
    }

    public static String getContentType() {
        return null;
    }

    public static void flush() {
    }
}
