/*
 * Starts Sensors analytics with click auto-tracking and attaches product, channel, version and
 * mode to every later event as super properties. AppContext must be set before setup runs, and
 * EventTracker works only after it.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

import java.util.Map;

public final class AnalyticsInitializer {
    /** Starts the Sensors SDK on the server URL, tracking taps; the rest go with every event. */
    public static void setup(String serverUrl, String product, String channel, String version, String mode) {
        SensorsDataAPI.startWithConfigOptions(AppContext.get(), new SAConfigOptions(serverUrl)
                .setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_CLICK));
        // Map.of rejects null values, so any null argument throws here.
        SensorsDataAPI.sharedInstance().registerSuperProperties(new JSONObject(
                Map.of("product", product, "channel", channel, "version", version, "mode", mode)));
    }
}
