/*
 * Performs one HTTP POST on a background thread and hands the decoded text body and the joined
 * Set-Cookie values to a ResultCallback on the main looper. start spawns the thread, and run opens
 * the connection, sets headers by mode, writes the UTF-8 content, reads the normal or error stream
 * into data and posts the result back. getData and getResult read data afterwards, so they only
 * hold the answer once the callback has fired.
 */
package exir.webserviceManager;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import graphics.BitmapImage;
import sama.framework.util.StringUtils;

/**
 * One HTTP POST on its own thread: mode 2 sends a SOAP envelope with its SOAPAction, mode 1 a form
 * body with an optional cookie. The answer goes to the callback on the UI thread. A url without a
 * host ("MobileService.asmx") is on the portal server the settings name (StringUtils.baseUrl, from
 * AppConfig.serverAddress).
 */
public class SoapRequest implements Runnable {
    private final String url;
    private final String content;
    private final ResultCallback callback;
    private final int mode;
    private final String soapAction;
    private final String cookie;
    /**
     * Filled by run with the raw answer; stays null when the request failed before reading.
     */
    private byte[] data;

    public SoapRequest(String url, String content, ResultCallback callback, int mode, String soapAction, boolean binary, String cookie) {
        this.url = url;
        this.content = content;
        this.callback = callback;
        this.mode = mode;
        this.soapAction = soapAction;
        this.cookie = cookie;
    }

    public final void start() {
        // Each call starts a new thread, so calling it twice sends the request twice.
        new Thread(this).start();
    }

    /**
     * Posts and waits for the answer. A failed connection gives a null body; an HTTP error status
     * gives the error page's text.
     */
    @Override
    public final void run() {
        StringBuffer body = null;
        StringBuffer responseCookie = null;
        try {
            // A relative url is resolved against the base and an absolute one ignores it; with no
            // base, a relative url throws MalformedURLException, which ends as a null body.
            URL base = StringUtils.baseUrl == null ? null : new URL(StringUtils.baseUrl);
            HttpURLConnection connection = (HttpURLConnection) new URL(base, url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Mode 2 sends XML with the SOAPAction header; every other mode sends a form body.
            if (mode == 2) {
                connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                connection.setRequestProperty("SOAPAction", soapAction);
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            if (cookie != null && cookie.length() > 0) {
                connection.setRequestProperty("Cookie", cookie);
            }
            OutputStream out = connection.getOutputStream();
            out.write(content.getBytes("UTF-8"));
            out.close();
            // A status of 400 or above reads the error stream, so the callback gets the server's
            // error text as a normal body rather than null.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // getErrorStream can return null when the server sent no body, which gives an empty
            // answer.
            data = in == null ? new byte[0] : readAll(in);
            body = new StringBuffer(new String(data, "UTF-8"));
            // Header names are matched in any case (a server may send Set-cookie).
            for (java.util.Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line's header key is null, which equalsIgnoreCase never matches, so
                // that entry is skipped.
                if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    continue;
                }
                responseCookie = new StringBuffer();
                for (String c : header.getValue()) {
                    if (responseCookie.length() > 0) {
                        responseCookie.append("; ");
                    }
                    // Only each cookie's name=value part is kept: "sid=1; Path=/" becomes "sid=1",
                    // and two cookies join as "sid=1; lang=en", ready to send back as a Cookie
                    // header.
                    responseCookie.append(c.split(";")[0]);
                }
            }
            connection.disconnect();
        } catch (IOException e) {
            // Any I/O failure, including a malformed url, skips the rest and leaves body null,
            // which callers treat as a network failure.
            e.printStackTrace();
        }
        final StringBuffer result = body;
        final StringBuffer resultCookie = responseCookie;
        // The callback runs on the main looper so it may change views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(SoapRequest.this, result, resultCookie);
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads up to 4096 bytes at a time until the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /**
     * The answer's raw bytes, for binary requests.
     */
    public final byte[] getData() {
        return data;
    }

    /**
     * The answer as an image, for binary requests; null when it is not one.
     */
    public final BitmapImage getResult() {
        BitmapImage image = data == null ? null : BitmapImage.decodeBytes(data, data.length);
        // Null when data was never filled, does not decode, or decodes without a bitmap.
        return image == null || image.getBitmap() == null ? null : image;
    }
}
