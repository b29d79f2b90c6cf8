/*
 * Tells whether the app was built debuggable by testing the FLAG_DEBUGGABLE bit of its flags.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class AppInfoUtils {
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
