/*
 * Gives the map's scale factors from one lazily built shared instance: getScreenScale and getScale
 * both return AppEnvironment.scale as read at each call, while getDefaultScale is always 1.
 */
package bookmap.level;

import sama.framework.app.AppEnvironment;

/**
 * The scales the map's points are read with: fixed and anchored points keep the default scale,
 * the others take the screen's.
 */
public final class MapConfig {
    private static MapConfig instance;

    public static MapConfig getInstance() {
        if (instance == null)
            instance = new MapConfig();
        return instance;
    }

    public int getScreenScale() {
        return AppEnvironment.scale;
    }

    public int getDefaultScale() {
        return 1;
    }

    public int getScale() {
        return AppEnvironment.scale;
    }
}
