// Stand-in for Vitamio's io.vov.vitamio.LibsChecker (no registry serves Vitamio): the platform's
// media player needs no native libraries unpacked, so the check always passes.
package io.vov.vitamio;

import android.app.Activity;

/**
 * Vitamio's check that its native libraries are in place.
 */
public final class LibsChecker {
    public static boolean checkVitamioLibs(Activity activity) {
        // Vitamio's own check returns false until its native libraries are unpacked, starting its
        // setup activity and finishing the calling one.
        return true;
    }
}
