/*
 * Abstract base that adds a mutable public int id to Storable; subclasses supply read and write.
 */
package sama.framework.storage;

import sama.framework.io.Storable;

/**
 * One record of a record store: its id, and how it reads and writes itself.
 */
public abstract class Record implements Storable {
    public int id;

    public Record(int id) {
        this.id = id;
    }
}
