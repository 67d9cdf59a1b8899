/*
 * Holds a single final path string that identifies a file, and nothing else.
 */
package sama.framework.io;

/**
 * A file of the device's file system, named by its path.
 */
public class FileHandle {
    public final String path;

    public FileHandle(String path) {
        this.path = path;
    }
}
