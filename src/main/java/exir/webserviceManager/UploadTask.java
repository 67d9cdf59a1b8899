/*
 * Uploads one local file on a new thread and passes the server's reply, decoded as UTF-8, to a
 * ResultCallback. start() spawns the thread, and run() calls upload() and then the callback. Any
 * exception during the read or the send makes the result null, and the callback still runs with
 * that null.
 */
package exir.webserviceManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import exir.logging.Logger;
import sama.framework.network.UploadRequest;
import sama.framework.util.text.TextReplacer;

public final class UploadTask implements Runnable {
	private final String filePath;
	private final ResultCallback listener;
	private final String url;
	private final Hashtable headers;
	private final String fieldName;

	public UploadTask(final ResultCallback listener, final String url, final Hashtable headers, final String fieldName, final String filePath) {
		this.listener = listener;
		this.url = url;
		this.headers = headers;
		this.fieldName = fieldName;
		this.filePath = filePath;
	}

	private StringBuffer upload() {
		try {
			// The file is opened and read whole.
			InputStream is = new FileInputStream(filePath);
			// The buffer is sized from the file length cast to int, and readFully must fill
			// exactly that many bytes or it throws.
			byte[] fileBuffer = new byte[(int) new File(filePath).length()];
			new DataInputStream(is).readFully(fileBuffer);
			is.close();
			final String filePathArr[] = TextReplacer.split(filePath, "/");
			// The sent file name is the last "/" segment of the path, so "/sdcard/docs/a.pdf"
			// gives "a.pdf".
			final String fileName = filePathArr[filePathArr.length - 1];
			// The answer is send()'s result.
			final byte[] respBytes = new UploadRequest(url, headers, fieldName, fileName, "application/octetstream", fileBuffer).send();
			String result = new String(respBytes, "UTF-8");
			Logger.log(result);
			return new StringBuffer(result);
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public final void start() {
		final Thread t = new Thread(this);
		t.start();
	}

	@Override
	public final void run() {
		final StringBuffer result = upload();
		// Called on the worker thread, with null for the first and third arguments.
		listener.onResult(null, result, null);
	}
}
