package unnamed

import org.json.JSONObject

/** Tracks the new user's red-packet reward in analytics. */
class RewardTracker {
    fun track() {
        EventTracker.track("new_user_reward", JSONObject())
    }

    companion object {
        val instance = RewardTracker()
    }
}
