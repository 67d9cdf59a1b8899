/*
 * Builds and sends a single-part multipart/form-data POST. send() opens an HttpURLConnection and
 * sets the boundary header and any extra headers. It then writes the part header, the raw content
 * and the closing boundary, and reads the whole response into memory. Each call opens a new
 * connection, so the same request object can be sent more than once.
 */
package sama.framework.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A multipart/form-data POST of one file field; send() blocks and returns the answer's bytes.
 */
public final class UploadRequest {
    private final String url;
    private final Hashtable headers;
    private final String fieldName;
    private final String fileName;
    private final String mimeType;
    private final byte[] content;

    public UploadRequest(String url, Hashtable headers, String fieldName, String fileName, String mimeType, byte[] content) {
        this.url = url;
        this.headers = headers;
        this.fieldName = fieldName;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.content = content;
    }

    public byte[] send() throws IOException {
        // The boundary is four dashes followed by the current time in milliseconds; multipart
        // requires that this sequence does not appear inside the content.
        String boundary = "----" + System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Extra headers are set after Content-Type, so a Content-Type key in headers replaces the
        // boundary header.
        if (headers != null) {
            for (Enumeration keys = headers.keys(); keys.hasMoreElements(); ) {
                String key = (String) keys.nextElement();
                connection.setRequestProperty(key, (String) headers.get(key));
            }
        }
        OutputStream out = connection.getOutputStream();
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: " + mimeType + "\r\n\r\n").getBytes("UTF-8"));
        // The content bytes are written as they are; only the text around them is encoded as
        // UTF-8.
        out.write(content);
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        // Reading the input stream is what completes the exchange; an HTTP error status makes
        // getInputStream throw IOException, so the caller gets no body in that case.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4 KB chunks until the end of the stream, so the whole answer is held in memory.
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        return bytes.toByteArray();
    }
}
