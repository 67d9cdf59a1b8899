/*
 * Factory methods that each return null, so a caller must check for null.
 */
package network;

import compat.device.network.request.Request;

public final class NetUtils {

	/**
	 * Both constants are null.
	 */
	public static final String PRIMARY_VALUE = null;
	public static final String SECONDARY_VALUE = null;

	/**
	 * @return always {@code null}
	 */
	public static Request createRequest() {
		return null;
	}

	/**
	 * @return always {@code null}
	 */
	public static HttpConnection openConnection() {
		return null;
	}

	public static HttpConnection openStream() {
		return null;
	}
}
