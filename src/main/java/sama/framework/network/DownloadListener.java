/*
 * Single-method callback that receives the outcome of a download run as a text buffer.
 */
package sama.framework.network;

/**
 * Told the result of a FileDownloader run: "OK", "NO", "Failed" or "" when downloads are off.
 */
public interface DownloadListener {
    void onResult(StringBuffer result);
}
