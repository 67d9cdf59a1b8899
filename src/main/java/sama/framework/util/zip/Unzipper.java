/*
 * Walks the archive's entries in order, creating folders and copying file contents through one
 * shared 8 KB buffer. It reports progress after each handled entry, then closes the archive and
 * calls onComplete.
 */
package sama.framework.util.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import sama.framework.download.ProgressListener;

/**
 * Unpacks a zip file into a folder, telling its listener the share of entries done (0 to 100) and the end.
 */
public final class Unzipper {
    private final ProgressListener listener;

    public Unzipper(ProgressListener listener) {
        this.listener = listener;
    }

    /** Entries keep their paths under dir; one that would leave dir is skipped. */
    public void unzip(String zipPath, String dir) throws IOException {
        ZipFile zip = new ZipFile(zipPath);
        byte[] buffer = new byte[8192];
        int done = 0;
        try {
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File file = new File(dir, entry.getName());
                if (entry.getName().contains("..")) {
                    continue;
                } else if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are made here as well, because a file entry need not follow
                    // an entry for its folder.
                    file.getParentFile().mkdirs();
                    java.io.InputStream in = zip.getInputStream(entry);
                    FileOutputStream out = new FileOutputStream(file);
                    for (int n; (n = in.read(buffer)) != -1; )
                        out.write(buffer, 0, n);
                    out.close();
                    in.close();
                }
                // With three entries this reports 33, 66 and 100. An archive with no entries
                // reports nothing and goes straight to onComplete.
                listener.onProgress(++done * 100 / zip.size());
            }
        } finally {
            zip.close();
        }
        // onComplete runs only when the loop ends normally; an IOException leaves through the
        // finally and skips it.
        listener.onComplete();
    }
}
