/*
 * Holds a lowercased key with values indexed by language position. When values is null or the
 * index is past its end, the index is logged and "" is returned.
 */
package exir.lang;

import exir.logging.Logger;

public final class LocalizedString {
  private String key;
  private String[] values;
  
  public LocalizedString(String key, String[] values) {
    this.key = key;
    this.values = values;
  }
  
  public final String getKey() {
    return key;
  }
  
  /**
   * Get the string value in a specified language
   */
  public final String getValue(int index) {
    if (values != null && values.length > index) {
      return values[index];
    }
    Logger.log("_KeyValues is null, no language set.");
    return "";
    
  }
}
