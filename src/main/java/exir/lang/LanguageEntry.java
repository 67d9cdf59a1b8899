/*
 * Language record. Only id and index are written and read back, so a restored entry acts as the
 * current-language pointer, with text null and enabled true. Text and enabled come from the
 * language file instead.
 */
package exir.lang;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sama.framework.storage.Record;

public final class LanguageEntry extends Record {
  public String text;
  public boolean enabled = true;
  public int index;
  
  public LanguageEntry() {
    super(-1);
  }
  
  public LanguageEntry(int id, int index) {
    super(id);
    this.index = index;
  }
  @Override
  public final Record read(DataInputStream is) throws IOException {
    return new LanguageEntry(is.readInt(), is.readInt());
  }

  @Override
  public final void write(DataOutputStream os) throws IOException {
    os.writeInt(id);
    os.writeInt(index);
  }

}
