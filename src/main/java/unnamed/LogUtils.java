/*
 * Writes debug-level log lines, under the fixed Stepward tag or under a tag the caller gives.
 */
package unnamed;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "Stepward";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag, message);
    }
}
