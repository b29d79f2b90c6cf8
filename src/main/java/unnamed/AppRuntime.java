/*
 * Holds flags in static fields, so both start false in each new process, and reset clears them.
 * MainPresenter reads guideChecked to decide whether to ask the view for the guide.
 */
package unnamed;

/** The state of this process's run. */
public final class AppRuntime {
    private static boolean mainStarted;
    private static boolean guideChecked;

    public static void setMainStarted(boolean started) {
        mainStarted = started;
    }

    public static void setGuideChecked(boolean checked) {
        guideChecked = checked;
    }

    public static boolean isGuideChecked() {
        return guideChecked;
    }

    public static void reset() {
        mainStarted = false;
        guideChecked = false;
    }
}
