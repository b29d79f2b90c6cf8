/*
 * Reads the audit and restricted mode switches from the settings; each is false until a true is
 * stored.
 */
package unnamed;

/** The app's modes, stored settings. */
public final class AppMode {
    public static boolean isAuditMode() {
        return PrefsUtils.getBoolean("audit_mode", false);
    }

    public static boolean isRestrictedMode() {
        return PrefsUtils.getBoolean("restricted_mode", false);
    }
}
