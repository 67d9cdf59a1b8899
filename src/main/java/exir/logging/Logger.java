/*
 * Writes each message at debug level to the Android log under the tag "exir".
 */
package exir.logging;

/**
 * Writes the framework's messages to the platform log.
 */
public class Logger {
    public static boolean debugMode;

    public static void log(String message) {
        android.util.Log.d("exir", String.valueOf(message));
    }
}
