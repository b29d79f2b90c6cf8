package unnamed

/** The channels whose builds are restricted: a stored, comma-separated setting. */
class RestrictionChecker {
    fun isRestricted(channel: String?) = channel in PrefsUtils.getString("restricted_channels", "").split(",")

    companion object {
        val instance = RestrictionChecker()
    }
}
