/*
 * Map vertex holding a mutable Point, which starts at (-1,-1), and an int index; copy and clone
 * give a new Node with its own copy of the position.
 */
package bookmap.geom;

public final class Node {
    public static int count = 0;
    public int index;
    public Point position;

    public Node() {
        this.position = new Point(-1, -1);
    }

    public final Node copy() {
        Node node = new Node();
        node.index = this.index;
        node.position = this.position.copy();
        return node;
    }

    public final Object clone() {
        return this.copy();
    }

    public final String toString() {
        return " X :" + this.position.x + " , Y :" + this.position.y;
    }
}
