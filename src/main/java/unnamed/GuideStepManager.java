package unnamed;

/** Whether the new-user guide is finished: stored, and held in memory until release(). */
public final class GuideStepManager {
    private static final String KEY_FINISHED = "guide_finished";
    private static Boolean finished;

    public static void setGuideFinished(boolean value) {
        finished = value;
        PrefsUtils.putBoolean(KEY_FINISHED, value);
    }

    public static boolean isGuideFinished() {
        if (finished == null) {
            finished = PrefsUtils.getBoolean(KEY_FINISHED, false);
        }
        return finished;
    }

    public static void release() {
        finished = null;
    }
}
