/*
 * Hands out one shared instance, made on the first getInstance call. Its getters return fixed
 * values: black text and the platform's default typeface, whatever AssetManager is passed.
 */
package utils;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;

/**
 * The text theme of the exir pages: the colour and typeface of their own texts (form captions,
 * content texts).
 */
public final class ThemeManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ThemeManager instance;

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public int getTextColor() {
        return Color.BLACK;
    }

    /**
     * The build ships no font of its own in the assets, so the pages use the system font.
     */
    public Typeface getTypeface(AssetManager assets) {
        return Typeface.DEFAULT;
    }
}
