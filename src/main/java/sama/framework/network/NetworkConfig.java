/*
 * Holds one global static flag, which stays false until a caller sets it.
 */
package sama.framework.network;

/**
 * Network settings; proxyEnabled sends FileDownloader through its HTTP proxy.
 */
public final class NetworkConfig {
    public static boolean proxyEnabled;
}
