/*
 * Width and height pair that each Tile reads from the stream.
 */
package bookmap.level;

public final class Size {
    static String pathPrefix = "\\ps\\f\\";
    public int width;
    public int height;
}
