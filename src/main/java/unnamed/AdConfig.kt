package unnamed

/** Which kinds of ad may run, and how hard to retry: stored settings. */
class AdConfig {
    fun isExtendedRetry() = PrefsUtils.getBoolean("ad_extended_retry", false)
    fun isRewardVideoAvailable() = PrefsUtils.getBoolean("ad_reward_video", true)
    fun isRewardFullAvailable() = PrefsUtils.getBoolean("ad_reward_full", false)
    fun isInterstitialVideoAvailable() = PrefsUtils.getBoolean("ad_interstitial_video", true)
    fun isInterstitialFullAvailable() = PrefsUtils.getBoolean("ad_interstitial_full", false)

    companion object {
        val instance = AdConfig()
    }
}
