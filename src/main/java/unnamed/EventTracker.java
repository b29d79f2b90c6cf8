/*
 * Sends a named event with its properties to Sensors; AnalyticsInitializer.setup must have run
 * first.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public final class EventTracker {
    public static void track(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }
}
