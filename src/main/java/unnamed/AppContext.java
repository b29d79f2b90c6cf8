package unnamed;

import android.content.Context;

/** The Application context, set by the program's start. */
public final class AppContext {
    private static Context context;

    public static Context get() {
        return context;
    }

    public static void set(Context application) {
        context = application;
    }
}
