package unnamed

/** The id of the last ad loaded. */
object AdIdStore {
    fun save(adId: String) {
        PrefsUtils.putString("last_ad_id", adId)
    }
}
