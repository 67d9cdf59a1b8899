/*
 * Provides two blocking calls, send and fetchFile, that share one private reader; the reader
 * checks the status, copies the whole body into memory and disconnects. Failures never escape:
 * both methods print the exception and return null, so callers test for null. No fields are kept,
 * so one instance can serve any number of requests.
 */
package com.ralvivik.mobile.portal.utils.net;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import exir.webserviceManager.ExirWebServiceWaitPage;

import sama.framework.app.AppViewer;
import sama.framework.util.StringUtils;

/**
 * Blocking HTTP for the update page's details: a form POST read as text, and a file fetched into
 * the app's files folder. Call it off the UI thread.
 */
public final class HttpRequester {

    /**
     * Posts params (a form body such as "contentType=2&id=7") to url; the answer's text, or null
     * when the network or the server failed. The wait page, if any, shows that it connects.
     */
    public StringBuffer send(String url, String params, ExirWebServiceWaitPage waitPage) {
        // The optional wait page is told before the connection opens, so it shows even when
        // connecting fails.
        if (waitPage != null) {
            waitPage.showConnecting();
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // The body is sent as UTF-8 bytes without further encoding, so params must already be
            // form-encoded.
            out.write(params.getBytes("UTF-8"));
            out.close();
            byte[] data = read(connection);
            // A null read becomes a null result instead of an empty string.
            return data == null ? null : new StringBuffer(new String(data, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Nothing is kept from one request to the next, so there is nothing to clear.
     */
    public void reset() {
    }

    /**
     * Fetches url into <app folder>/<StringUtils.dataDir>/Data<id>.zip; its path, or null when it
     * could not be fetched.
     */
    public String fetchFile(String url, int id) {
        try {
            // No method is set here, so the request uses HttpURLConnection's default GET.
            byte[] data = read((HttpURLConnection) new URL(url).openConnection());
            if (data == null) {
                return null;
            }
            java.io.File dir = new java.io.File(StringUtils.getAppDirectory(AppViewer.context), StringUtils.dataDir);
            dir.mkdirs();
            // One file per id: fetching the same id again overwrites the earlier zip.
            java.io.File file = new java.io.File(dir, "Data" + id + ".zip");
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The answer's bytes; null for an HTTP error status.
     */
    private static byte[] read(HttpURLConnection connection) throws IOException {
        // A status of 400 or above disconnects and gives null; a lower status is read as a body.
        if (connection.getResponseCode() >= 400) {
            connection.disconnect();
            return null;
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Disconnects after the stream is read, on success as well as on the error path above.
        connection.disconnect();
        return bytes.toByteArray();
    }
}
