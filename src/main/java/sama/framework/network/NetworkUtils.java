/*
 * Checks connectivity through the system ConnectivityManager, obtained from AppViewer's context.
 */
package sama.framework.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import sama.framework.app.AppViewer;

/**
 * Tells whether the device has a connected network.
 */
public final class NetworkUtils {
    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) AppViewer.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network the info is null and counts as offline; a network that
        // is present but not connected is offline too.
        return info != null && info.isConnected();
    }
}
