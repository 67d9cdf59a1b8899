/*
 * Loads localized strings once into static tables and serves them by key for the current language,
 * whose index is stored as the first record of the "Language" store. The data holds a language
 * count, then each language name with an enabled flag, then a key count, then each key followed by
 * one value per language. Every string has "^" stripped, and keys are lowercased. getString finds
 * keys by binary search, so the keys must be stored sorted in String.compareTo order.
 */
package exir.lang;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import exir.logging.Logger;
import sama.framework.app.AppConfig;
import sama.framework.io.FileHandle;
import sama.framework.io.FileHandleInputStream;
import sama.framework.storage.RecordStore;
import sama.framework.util.StreamUtils;
import sama.framework.util.StringUtils;
import sama.framework.util.text.TextReplacer;

/**
 * Translation service. Separates resources from main program, and retrieves
 * them dynamically. 
 */
public final class Language extends RecordStore {
  private static Language instance;
  public static String languageFile = "";
  
  public static Vector languages;
  public static LocalizedString[] strings;

  public Language() {
    super("Language", new LanguageEntry(-1, 0), true);
    // The tables are static and load only while both are null, so later instances reuse them.
    if (languages == null && strings == null) {
      InputStream is = null;
      // A null or blank languageFile selects the bundled resource, whose path differs on Android.
      if( languageFile == null || languageFile.trim().length() <= 0) {
        is = getClass().getResourceAsStream(AppConfig.isAndroid ? "/assets/s/L.bin" : "/s/L.bin");
      } else {
        languageFile = StringUtils.normalizePath(languageFile);
        try {
          is = new FileHandleInputStream(new FileHandle(languageFile));
        } catch (Exception e) {
          // The constructor returns with the tables still null, so getString then logs the index
          // and returns "".
          Logger.log("'" + languageFile + "' not found");
          return;
        }
        
        Logger.log("read language from : '" + languageFile + "'");
      }

      if (is != null) {
        DataInputStream dis = new DataInputStream(is);
        
        try {
          StringBuffer buf;
          int nl = StreamUtils.readInt(dis);
          languages = new Vector();
          for (int i = 0; i < nl; i++) {
            LanguageEntry le = new LanguageEntry();
            buf = StreamUtils.readStringBuffer(dis);
            
            TextReplacer.replace(buf, "^", "");
            
            le.text = buf.toString();
            le.enabled = StreamUtils.readBoolean(dis);
            languages.addElement(le);
          }
          int ns = StreamUtils.readInt(dis);
          strings = new LocalizedString[ns];
          for (int i = 0; i < ns; i++) {
             buf = StreamUtils.readStringBuffer(dis);
             TextReplacer.replace(buf, "^", "");
             
             // Values for each key are read in language order, so values[j] belongs to the
             // language at position j of languages.
             String[] values = new String[nl];
             for (int j = 0; j < nl; j++) {
               StringBuffer b = StreamUtils.readStringBuffer(dis);
               
               TextReplacer.replace(b, "^", "");
               
               values[j] = b.toString();
             }
            strings[i] = new LocalizedString(buf.toString().toLowerCase(), values);
          }
          is.close();
          dis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
  
  public static String getString(String key) {
    // The index comes from the first stored record, or 0 when none has been stored yet.
    int index = instance.getCurrentLanguage().index;
    if (languages != null && index < languages.size()) {
      return findStrings(key).getValue(index);
    } else {
      Logger.log(">>> Language Index :'" + index + "' not found");
    }
    return "";
  }
  
  public static LanguageEntry getLanguage(int index) {
    if (languages != null && languages.size() != 0) {
      try {
        return (LanguageEntry)languages.elementAt(index);
      } catch (Exception e) {
        
      }
    }
    return null;
  }
  
  /**
   * Binary search
   */
  private static LocalizedString findStrings(String key) {
    key = key.trim().toLowerCase();
    
    int low = 0;
    int high = strings.length - 1;

    while (low <= high) {
        int mid = (low + high) / 2;
        String midVal = strings[mid].getKey().trim();

        if (midVal.compareTo(key) == 0) {
        	return strings[mid];
        }
        else if (midVal.compareTo(key) < 0)
            low = mid + 1;
        else
            high = mid - 1;
    }
    Logger.log(">>> Key :'" + key + "' not found");
    // A missing key yields its own trimmed, lowercased text for every language, so "Hello" shows
    // as "hello".
    return new LocalizedString(key, keyValues(key));
  }
  
  public static Language getInstance() {
    if (instance == null) {
      instance = new Language();
    }
    return instance;
  }

  private static String[] keyValues(String key) {
    int size = languages.size();
    String[] res = new String[size];
    for (int i = 0; i < size; i++) {
      res[i] = key;
    }
    return res;
  }

  public static Vector getLanguages() {
    return languages;
  }
  
  public final LanguageEntry getCurrentLanguage() {
    Enumeration enu = enumerateRecords();
    return enu.hasMoreElements() ? (LanguageEntry)enu.nextElement() :
      new LanguageEntry(-1, 0);
  }
  
  /**
   * Makes the language of that index the current one (the multi-language list page): it is
   * written as the first record, which getString reads.
   */
  public final void setCurrentLanguage(int index) {
    LanguageEntry current = getCurrentLanguage();
    // With no record yet (id -1), id 1 is used; otherwise the existing id is kept, so the
    // current-language record is written under the same id.
    setRecord(new LanguageEntry(current.id < 0 ? 1 : current.id, index));
  }
  
  public final boolean isEnabled() {
    return getCurrentLanguage().enabled;
  }
}
