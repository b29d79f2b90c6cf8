package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/** Stand-in for the ad SDK's statistics: it writes each event to the log instead of sending it. */
public class StatsReporter {
    private static final StatsReporter INSTANCE = new StatsReporter();

    public static StatsReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void report(String event, JSONObject properties) {
        Log.i("StatsReporter", event + " " + properties);
    }
}
