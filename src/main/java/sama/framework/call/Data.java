/*
 * Immutable pair set by its constructor; both fields are public and final.
 */
package sama.framework.call;

/**
 * The id and name of the command a list or gallery click places (TransparentPortlet.placeCall).
 */
public class Data {
    public final int id;
    public final String name;

    public Data(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
