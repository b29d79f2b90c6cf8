/*
 * One process-wide instance hands out a launch, a shortcut and a config service, each created once
 * along with it. The shortcut service checks launcher support, opens the app's system settings
 * page and stores the foreground flag. The launch service writes that flag through the shared
 * instance when the main screen starts.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.provider.Settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The program's services: launch, launcher shortcut and configuration. */
public final class ServiceProvider {
    private static final ServiceProvider INSTANCE = new ServiceProvider();
    private final LaunchService launchService = new LaunchService();
    private final ShortcutService shortcutService = new ShortcutService();
    private final ConfigService configService = new ConfigService();

    public static ServiceProvider getInstance() {
        return INSTANCE;
    }

    public LaunchService getLaunchService() {
        return launchService;
    }

    public ShortcutService getShortcutService() {
        return shortcutService;
    }

    public ConfigService getConfigService() {
        return configService;
    }

    public static final class LaunchService {
        /** The main screen is up: the app is in the foreground. */
        public void onMainCreated(Activity activity) {
            // The activity goes unused; the flag is stored in the settings, so it outlasts the
            // process.
            getInstance().getShortcutService().setForeground(true);
        }
    }

    public static final class ShortcutService {
        public void openPermissionSettings(Activity activity) {
            // The package URI opens this app's own details page in the system settings.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }

        /** Whether the launcher lets the app pin a shortcut. */
        public boolean hasShortcutPermission(Context context) {
            // Goes by whether the launcher supports pin requests, not by a granted permission; a
            // null ShortcutManager throws here.
            return context.getSystemService(ShortcutManager.class).isRequestPinShortcutSupported();
        }

        /** Asks for the shortcut permission; onClose runs when the dialog goes. */
        public void showPermissionDialog(Activity activity, boolean cancelable, Function0<Unit> onClose) {
            // onClose runs on every dismissal, after the Settings button as well as on cancel;
            // when cancelable is false, the Settings button is the only way to close the dialog.
            new AlertDialog.Builder(activity)
                    .setMessage("Allow the home screen shortcut in the settings")
                    .setPositiveButton("Settings", (dialog, which) -> openPermissionSettings(activity))
                    .setCancelable(cancelable)
                    .setOnDismissListener(dialog -> onClose.invoke())
                    .show();
        }

        public void setForeground(boolean foreground) {
            PrefsUtils.putBoolean("app_foreground", foreground);
        }
    }

    public static final class ConfigService {
        public boolean isShortcutGuideEnabled() {
            // True until a false is stored.
            return PrefsUtils.getBoolean("shortcut_guide_enabled", true);
        }
    }
}
