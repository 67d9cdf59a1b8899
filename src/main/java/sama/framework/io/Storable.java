/*
 * Contract for objects serialized through DataInputStream and DataOutputStream; because read
 * returns a Storable, an implementation may return itself or a new instance.
 */
package sama.framework.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Something that reads itself from and writes itself to a data stream.
 */
public interface Storable {
    Storable read(DataInputStream is) throws IOException;

    void write(DataOutputStream os) throws IOException;
}
