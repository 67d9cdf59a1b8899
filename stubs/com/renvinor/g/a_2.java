// Stand-in for the renvinor map SDK's Log (com.renvinor.g.a_2), which no registry serves.
package com.renvinor.g;

import android.util.Log;

/** The SDK's log: a errors, b information, c debugging. */
public class a_2 {
    private static final String TAG = "renvinor";

    public static void a(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void b(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void c(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
