package exir.webserviceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import core.device.storage.FileAccess;
import exir.logging.Logger;
import sama.framework.network.UploadRequest;
import sama.framework.util.text.TextReplacer;

public final class UploadTask implements Runnable {
	private final String filePath;
	private final WebServiceListener listener;
	private final String url;
	private final Hashtable headers;
	private final String fieldName;

	public UploadTask(final WebServiceListener listener, final String url, final Hashtable headers, final String fieldName, final String filePath) {
		this.listener = listener;
		this.url = url;
		this.headers = headers;
		this.fieldName = fieldName;
		this.filePath = filePath;
	}

	private StringBuffer readContent() {
		try {
			InputStream is = null;
			final String path = filePath;
			FileAccess.open();
			byte[] fileBuffer = new byte[0];
			is.read(fileBuffer);
			is.close();
			final String filePathArr[] = TextReplacer.split(filePath, "/");
			// The file name is the part after the last "/", e.g. "/sd/a/b.jpg" gives "b.jpg".
			final String fileName = filePathArr[filePathArr.length - 1];
			new UploadRequest(url, headers, fieldName, fileName, "application/octetstream", fileBuffer).send();
			final byte[] respBytes = null;
			String result = new String(respBytes, "UTF-8");
			Logger.log(result);
			return new StringBuffer(result);
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Any exception ends here, so the listener can receive a null result.
		return null;
	}

	/**
	 * Each call starts a new thread running this task.
	 */
	public final void start2() {
		final Thread t = new Thread(this);
		t.start();
	}

	@Override
	public final void run() {
		final StringBuffer result = readContent();
		// The first and third arguments are always null; this runs on the upload thread.
		listener.onResponse(null, result, null);
	}
}
