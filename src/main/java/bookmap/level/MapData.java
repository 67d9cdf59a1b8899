/*
 * Reads the map's record list once from a stream into a single instance: a record count, then for
 * each record its name, index, start point, size, end point and tile grid dimensions, followed by
 * rows times cols tiles of two ints each. While reading, it tracks the largest width and height
 * over all records, and afterwards it gives each record a width ratio. A read error is printed and
 * stops loading, leaving the records read so far and no ratios.
 */
package bookmap.level;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import sama.framework.util.StreamUtils;

public final class MapData {
    private static MapData instance = null;
    public Vector records = new Vector();
    public Tile[][] tiles;
    public int maxSizeX = 0;
    public int maxSizeY = 0;

    private MapData(DataInputStream dataInputStream) {
        try {
            this.readRecords(dataInputStream);
            return;
        }
        catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }

    public static MapData load(DataInputStream dataInputStream) {
        if (instance == null) {
            instance = new MapData(dataInputStream);
        }
        return instance;
    }

    private void readRecords(DataInputStream dataInputStream) throws IOException {
        int recordCount = StreamUtils.readInt(dataInputStream);
        Record record = null;
        int i = 0;
        while (i < recordCount) {
            record = new Record();
            // StreamUtils reads texts with readStringBuffer.
            record.name = StreamUtils.readStringBuffer(dataInputStream).toString();
            record.index = StreamUtils.readInt(dataInputStream);
            record.startNode.position.x = StreamUtils.readInt(dataInputStream);
            record.startNode.position.y = StreamUtils.readInt(dataInputStream);
            record.sizeX = StreamUtils.readInt(dataInputStream);
            record.sizeY = StreamUtils.readInt(dataInputStream);
            record.endNode.position.x = StreamUtils.readInt(dataInputStream);
            record.endNode.position.y = StreamUtils.readInt(dataInputStream);
            record.rows = StreamUtils.readInt(dataInputStream);
            record.cols = StreamUtils.readInt(dataInputStream);
            if (record.rows > 0 && record.cols > 0) {
                int col;
                // Each record with a non-empty grid replaces tiles, so after loading it holds the
                // last such record's tiles.
                this.tiles = new Tile[record.rows][record.cols];
                int row = 0;
                while (row < record.rows) {
                    col = 0;
                    while (col < record.cols) {
                        this.tiles[row][col] = new Tile(dataInputStream);
                        ++col;
                    }
                    ++row;
                }
            }
            if (record.sizeX > this.maxSizeX) {
                this.maxSizeX = record.sizeX;
            }
            if (record.sizeY > this.maxSizeY) {
                this.maxSizeY = record.sizeY;
            }
            this.records.addElement(record);
            ++i;
        }
        // With zero records, record is still null here, so the ratio pass is skipped.
        if (recordCount > 0) {
            // ratios are relative to the last record read
            int lastSizeX = record.sizeX;
            int j = 0;
            while (j < recordCount) {
                record = (Record)this.records.elementAt(j);
                // e.g. widths 400 then 200 give ratios 2.0 and 1.0; a last width of 0 yields
                // Infinity (or NaN for a zero width) from double division rather than an
                // exception.
                record.ratio = (double)record.sizeX / (double)lastSizeX;
                ++j;
            }
        }
    }
}
