package unnamed

import org.json.JSONObject

/** Reports the backend's ecpm answer for an ad placement to analytics. */
class EcpmReporter {
    fun report(json: String, placementId: String) {
        EventTracker.track("ad_ecpm", JSONObject(json).put("placement_id", placementId))
    }
}
