/*
 * Runs the server script in a child java process, learns the server's port from the first line it
 * prints, and keeps every later line in a queue for lastCaptcha. A daemon thread drains the output
 * so the child never blocks on a full pipe. Construction fails unless a PORT line arrives within
 * 60 seconds. applyTo then aims an AppConfig at the server, and close ends the process.
 */
package host;

import com.ralvivik.mobile.portal.engine.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Starts the stand-in portal server (stubs/portal/PortalServer.java) in its own JVM on a free loopback port, points
 * the app's settings at it, and stops it. Lines the server prints (e.g. "CAPTCHA key digits") are kept for tests.
 */
public final class PortalStandIn implements AutoCloseable {
    private final Process process;
    private final LinkedBlockingDeque<String> lines = new LinkedBlockingDeque<String>();
    public final String url;

    public PortalStandIn() throws IOException, InterruptedException {
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        // Port argument 0 lets the server choose a free port, which is why the address must be
        // read back from its output; its error output goes to this process's own.
        process = new ProcessBuilder(java, "stubs/portal/PortalServer.java", "stubs/portal/data", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        Thread reader = new Thread(() -> {
            try {
                // Reads until end of stream, which comes when the child exits.
                for (String line; (line = out.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                // the server stopped
            }
        });
        // A daemon, so a reader still blocked on output cannot keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
        String first = lines.poll(60, TimeUnit.SECONDS);
        if (first == null || !first.startsWith("PORT ")) {
            process.destroy();
            throw new IOException("the stand-in server did not start: " + first);
        }
        url = "http://127.0.0.1:" + first.substring(5).trim() + "/";
    }

    /** The server address and service list settings of the app, as the settings row holds them, on this server. */
    public void applyTo(AppConfig config) {
        config.serverAddress = url;
        // The service list is read from this path on the same server.
        config.appToken = url + "Systems/AndroidServicesList.xml";
        config.licenceKey = "";
        config.applyConfig();
    }

    /** The digits of the newest captcha the server drew (it prints "CAPTCHA key digits"). */
    public String lastCaptcha() {
        String digits = null;
        // The whole queue is scanned and the last CAPTCHA line wins, so the newest captcha is the
        // one returned; its digits are the text after the last space, and null means none was
        // printed.
        for (String line : lines) {
            if (line.startsWith("CAPTCHA ")) {
                digits = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return digits;
    }

    @Override
    public void close() throws Exception {
        // Closing the child's standard input comes first; destroy is used only if the process is
        // still running after 10 seconds.
        process.getOutputStream().close();
        if (!process.waitFor(10, TimeUnit.SECONDS)) {
            process.destroy();
        }
    }
}
