/*
 * Holds one map record as read by MapData; ratio is its sizeX divided by the sizeX of the last
 * record read.
 */
package bookmap.level;

import bookmap.geom.Node;

public final class Record {
    public String name;
    public int index;
    public int sizeX;
    public int sizeY;
    public int rows;
    public int cols;
    public double ratio;
    public Node startNode;
    public Node endNode;

    public Record() {
        this.startNode = new Node();
        this.endNode = new Node();
    }
}
