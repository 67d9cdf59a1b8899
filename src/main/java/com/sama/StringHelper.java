/*
 * Reads a text file through one static method that looks in two places in order: a file under the
 * app's data folder, then the class-path resource /assets plus the same path. Whichever stream
 * opens is read fully and decoded as UTF-8. Any miss or read error returns an empty string, so
 * callers cannot tell an absent file from an empty one.
 */
package com.sama;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import exir.logging.Logger;

import sama.framework.app.AppViewer;
import sama.framework.util.StringUtils;

/**
 * Reads a text file shipped with the program (an asset, also on the class path under /assets).
 */
public final class StringHelper {

    /**
     * Reads the UTF-8 text at an asset path such as "/s/s7/p7.x" (a fetched copy first); a missing
     * file logs and gives "".
     */
    public static String readString(String path) {
        // A service the update page fetched lies under the app's files folder and comes first.
        File fetched = AppViewer.context == null ? null
                : new File(StringUtils.getAppDirectory(AppViewer.context) + "/" + StringUtils.dataDir + path);
        InputStream is = null;
        // Without a context, no fetched file is checked, and a file that fails to open falls
        // through to the bundled copy.
        if (fetched != null && fetched.isFile()) {
            try {
                is = new FileInputStream(fetched);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (is == null)
            is = StringHelper.class.getResourceAsStream("/assets" + path);
        if (is == null) {
            Logger.log("'" + path + "' not found");
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) > 0; )
                out.write(buf, 0, n);
            is.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
