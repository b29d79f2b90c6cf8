/*
 * Reads the launch-service and single-tab-hiding switches from the settings; both are on until a
 * false is stored.
 */
package unnamed;

/** Feature switches, stored settings. */
public final class FeatureFlags {
    public static boolean isLaunchServiceEnabled() {
        return PrefsUtils.getBoolean("launch_service_enabled", true);
    }

    public static boolean isSingleTabHidden() {
        return PrefsUtils.getBoolean("single_tab_hidden", true);
    }
}
