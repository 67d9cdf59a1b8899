package sama.framework.download;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import sama.framework.app.AppConfig;
import sama.framework.util.StringUtils;
import sama.framework.network.DownloadListener;
import sama.framework.network.NetworkConfig;

/**
 * Download Helper Class
 */
public final class FileDownloader implements Runnable {

    /**
     * Copied once when the class loads; later changes to NetworkConfig.proxyEnabled are seen only if
     * this field is set directly.
     */
    public static boolean proxyEnabled = NetworkConfig.proxyEnabled;

    private final String url;
    private final String cookie;
    private DownloadListener listener;
    private String saveDir = "";
    public String fileName = "";
    private ProgressListener progressListener;
    /**
     * Checked after each chunk is written. Setting it stops the loop, but the partly written file
     * is not deleted here.
     */
    public boolean cancelled = false;

    /**
     * Class constructor
     *
     * @param listener         : event for download completion
     * @param url              : the download source url
     * @param saveDir          : where to store the downloaded file
     * @param filename         : download file name
     * @param progressListener : download event fired on progress status change
     * @param cookie           : cookie sent with the download request
     */
    public FileDownloader(DownloadListener listener, String url, String saveDir, String filename, ProgressListener progressListener, String cookie) {
        this.listener = listener;
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = filename;
        this.progressListener = progressListener;
        this.cookie = cookie;
    }

    /**
     * Fetch the url data and store it into a local file
     *
     * @param url : download url
     * @return either OK or NO
     */
    private String fetch(String url) {

        Proxy proxy = null;
        if (proxyEnabled) {
            InetSocketAddress addr = new InetSocketAddress("172.16.86.1", 90);
            proxy = new Proxy(Proxy.Type.HTTP, addr);
        }

        HttpURLConnection connection = null;
        try {

            if (proxyEnabled) {
                connection = (HttpURLConnection) new URL(url).openConnection(proxy);
            } else {
                connection = (HttpURLConnection) new URL(url).openConnection();
            }
            connection.setRequestMethod("GET");

            if (proxyEnabled) {
                String userLoginPassword = "proxyuser" + ":" + "PROXY_PASSWORD";
                String encoding = Base64.encodeToString(userLoginPassword.getBytes(), Base64.NO_WRAP);
                connection.setRequestProperty("Proxy-Authorization", "Basic " + encoding);
            }

            // A read stalled for 15 s or a connect taking over 5 s throws, and the whole download
            // moves to fetchFallback.
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(5000);

            if (cookie != null && cookie.length() > 0) {
                connection.setRequestProperty("Cookie", cookie);
            }
            connection.setDoInput(true);

            connection.connect();

            // this will be useful so that you can show a typical 0-100% progress
            // bar
            int fileLength = connection.getContentLength();
            String contentDisposition = connection.getHeaderField("Content-Disposition");
            // Must run after connect so the header is there, and before the File is built, because
            // it may set fileName.
            resolveFileName(contentDisposition);

            // download the file
            File f = new File(saveDir, fileName);
            if (!f.exists()) {
                f.createNewFile();
            }
            // Opening the stream truncates any existing file with the same name.
            FileOutputStream output = new FileOutputStream(f);
            InputStream input = connection.getInputStream();
            // A cancel before the first read returns NO without calling onComplete, leaving an
            // empty file.
            if (this.cancelled) {
                output.close();
                input.close();
                return "NO";
            }
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            int tick = 0;
            // The loop stops on a read of 0 or -1; the fallback loop stops only on -1.
            while ((count = input.read(data)) > 0) {
                total += count;
                // publishing the progress....
                if (fileLength > 0) {
                    // Example: 512 of 2048 bytes gives 25. total is a long, so total * 100 cannot
                    // overflow for large files.
                    progressListener.onProgress((int) (total * 100 / fileLength));
                } else {
                    // Unknown length (-1): reports 0 to 99 repeating, one step per chunk.
                    progressListener.onProgress(tick % 100);
                    tick++;
                }
                output.write(data, 0, count);

                if (this.cancelled) {
                    break;
                }
            }
            output.flush();
            output.close();
            input.close();
            // onComplete fires for a cancelled download too; only the return value tells the two
            // apart.
            progressListener.onComplete();

            if (this.cancelled) {
                return "NO";
            } else {
                return "OK";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a timeout or an HTTP error status that makes getInputStream
            // throw, restarts the download once in fetchFallback. The finally block still
            // disconnects this connection.
            return fetchFallback();
        } finally {

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Fetch the url data and store it into a local file
     *
     * @return either OK or NO
     */
    private String fetchFallback() {

        // The retry sends no cookie and uses no proxy or timeouts. It starts again from byte 0
        // into the same file.
        try {
            URL downloadUrl = new URL(this.url);
            URLConnection urlConnection = downloadUrl.openConnection();
            urlConnection.connect();

            int fileLength = urlConnection.getContentLength();
            // download the file
            InputStream input = new BufferedInputStream(downloadUrl.openStream());

            String contentDisposition = urlConnection.getHeaderField("Content-Disposition");
            resolveFileName(contentDisposition);

            // download the file
            File f = new File(saveDir, fileName);
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream output = new FileOutputStream(f);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            int tick = 0;

            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                if (fileLength > 0) {
                    progressListener.onProgress((int) (total * 100 / fileLength));
                } else {
                    progressListener.onProgress(tick % 100);
                    tick++;
                }
                output.write(data, 0, count);

                if (this.cancelled) {
                    break;
                }
            }
            output.flush();
            output.close();
            input.close();

            progressListener.onComplete();

            if (this.cancelled) {
                return "NO";
            } else {
                return "OK";
            }

        } catch (IOException e) {
            e.printStackTrace();
            // onComplete is reported on failure as well, so a listener must rely on the NO result.
            progressListener.onComplete();
            return "NO";
        }
    }

    /**
     * Resolve the file name from the Content-Disposition header or the url
     *
     * @param contentDisposition : value of the Content-Disposition header, may be null
     */
    private void resolveFileName(String contentDisposition) {
        // Runs only when the constructor got no name; a name passed in is used as is, without the
        // stripping below.
        if (StringUtils.isEmpty(fileName)) {
            if (contentDisposition == null) {
                // Without the header, element 1 of StringUtils.splitUrl(url) becomes the name,
                // unstripped.
                fileName = StringUtils.splitUrl(url)[1];
            } else {
                // The value of the filename parameter becomes the name, or without one the text
                // after the last '='. Example: attachment; filename="a.pdf"; size=10 gives "a.pdf"
                // once the quotes are removed below. A header with no '=' is used whole.
                String[] results = contentDisposition.replaceFirst("(?i)^.*?\\bfilename=(\"[^\"]*\"|[^;]*).*$", "$1").split("=");
                if (fileName == null) {
                    fileName = "";
                }
                //No filename in contentDisposition. Extract it from url
                if (results == null || results.length <= 0 || fileName.length() > 0) {
                    if (fileName.length() <= 0) {
                        fileName = StringUtils.splitUrl(url)[1];
                    }
                } else {
                    //Get filename from contentDisposition
                    fileName = results[results.length - 1];
                }
                if (fileName == null || fileName.length() <= 0) {
                    fileName = String.valueOf(new Random(1000000).nextInt());
                }
                if (fileName != null) {
                    // Removes quotes, angle brackets, colon, both slashes and '?', so a header
                    // value cannot add path parts under saveDir.
                    fileName = fileName.replace("\"", "").replace("<", "").replace(">", "").replace(":", "").replace("\\", "").replace("/", "").replace("?", "");
                }
            }
        }
    }

    public final void start() {
        // Each call starts a new thread; listener and progress callbacks run on it, not on the
        // caller's thread.
        new Thread(this).start();
    }

    @Override
    public final void run() {
        String response = "";
        // With downloads disabled, onResult still fires, with an empty response.
        if (AppConfig.downloadsEnabled) {
            try {
                response = this.fetch(this.url);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onResult(new StringBuffer("Failed"));
                return;
            }
        }

        listener.onResult(new StringBuffer(response));
    }
}
