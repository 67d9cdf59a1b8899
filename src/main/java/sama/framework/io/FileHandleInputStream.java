/*
 * Opens a FileHandle's path as a plain FileInputStream, so a missing file throws
 * FileNotFoundException from the constructor.
 */
package sama.framework.io;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Reads the bytes of a FileHandle's file.
 */
public class FileHandleInputStream extends FileInputStream {
    public FileHandleInputStream(FileHandle file) throws FileNotFoundException {
        super(file.path);
    }
}
