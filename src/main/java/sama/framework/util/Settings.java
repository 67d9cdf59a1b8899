/*
 * Lazily created shared holder of three text settings, each empty until a caller assigns it. Every
 * getInstance call after the first returns the same object, so a change is seen by every page.
 */
package sama.framework.util;

/**
 * Look of list rows the pages share: the row background (an asset image drawn as a nine-patch
 * with the given options) and the row text colour; empty values leave the pages' own.
 */
public final class Settings {
    private static Settings instance;

    public String rowBackground = "";
    public String rowBackgroundOptions = "";
    public String rowTextColor = "";

    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }
}
