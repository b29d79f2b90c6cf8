/*
 * Reads and writes values in the private stepward file of the Application context held by
 * AppContext. Each call fetches the file again, so AppContext must be set first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The program's stored settings and state, in one SharedPreferences file. */
public final class PrefsUtils {
    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("stepward", Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // A key stored with another type throws ClassCastException.
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }
}
