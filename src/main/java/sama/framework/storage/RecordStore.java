/*
 * In-memory list of records keyed by id: setRecord replaces a record or appends it, and
 * enumerateRecords walks the list in order of first insertion. Records live only in the Vector.
 */
package sama.framework.storage;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A named store of records of one kind, kept for the life of the process.
 */
public class RecordStore {
    protected final String name;
    protected final Record prototype;
    private final Vector records = new Vector();

    /**
     * @param prototype a record of the kind stored, whose read() makes the others
     * @param create whether the store may be created when missing
     */
    public RecordStore(String name, Record prototype, boolean create) {
        this.name = name;
        this.prototype = prototype;
    }

    public final Enumeration enumerateRecords() {
        return records.elements();
    }

    /** Stores record in place of the one with its id, or after the others when there is none. */
    public final void setRecord(Record record) {
        for (int i = 0; i < records.size(); i++) {
            if (((Record) records.elementAt(i)).id == record.id) {
                records.setElementAt(record, i);
                return;
            }
        }
        records.addElement(record);
    }
}
