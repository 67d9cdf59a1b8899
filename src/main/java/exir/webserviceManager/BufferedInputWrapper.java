/*
 * A BufferedInputStream over the given stream, with the default buffer size and no added
 * behaviour.
 */
package exir.webserviceManager;

import java.io.BufferedInputStream;
import java.io.InputStream;

public final class BufferedInputWrapper extends BufferedInputStream {
	public BufferedInputWrapper(final InputStream inputStream) {
		super(inputStream);
	}
}
