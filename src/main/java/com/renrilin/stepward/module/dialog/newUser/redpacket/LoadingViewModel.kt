/*
 * Loading-dialog view model that builds ecpm request payloads, keeps the latest response in
 * ecpmJson and answers ad-availability and retry questions from AdConfig. The requestEcpm method
 * serializes an EcpmBean and posts it through ApiClient, and ecpmJson stores the string it
 * returns, first during construction and then on each updateEcpmJson call. The reportEcpm method
 * hands that stored string and placementId to EcpmReporter, so it sends whichever value was set
 * last.
 */
package com.renrilin.stepward.module.dialog.newUser.redpacket

import com.renrilin.stepward.module.main.bean.EcpmBean
import com.blizzard.tool.base.viewmodel.AbstractViewModel
import com.google.gson.GsonBuilder
import unnamed.AdConfig
import unnamed.ApiClient
import unnamed.AdIdStore
import unnamed.AppContext
import unnamed.AppUtils
import unnamed.EcpmReporter
import unnamed.EcpmSource
import unnamed.RestrictionChecker
import unnamed.Session
import unnamed.StringDecryptor

class LoadingViewModel : AbstractViewModel() {

    private val reporter = EcpmReporter()
    var adLoaded = false
    var ecpmJson =
        requestEcpm("", "", "", StringDecryptor.decrypt(""))

    var placementId = ""

    fun updateEcpmJson(ecpmData: EcpmSource?, source: String) {
        // A null ecpmData still triggers a request, with empty id fields.
        ecpmJson = ecpmData?.let {
            requestEcpm(it.adId(), it.sourceId(), it.snowflakeId(), it.ecpm().toString())
        } ?: requestEcpm("", "", "", StringDecryptor.decrypt(""))
    }

    fun reportEcpm() {
        reporter.report(ecpmJson, placementId)
    }

    /**
     * Extended retry raises the limit from 5 to 10 attempts.
     */
    fun getRetryLimit() = if (AdConfig.instance.isExtendedRetry()) 10 else 5
    fun saveAdId(adId: String) {
        AdIdStore.save(adId)
    }

    fun isNotRestricted(): Boolean {
        // Returns true only when the app's channel is not restricted.
        return RestrictionChecker.instance.isRestricted(AppUtils.getChannel(AppContext.get())).not()
    }

    fun isRewardAdAvailable(): Boolean {
        val config = AdConfig.instance
        return config.isRewardVideoAvailable() || config.isRewardFullAvailable()
    }

    fun isInterstitialAdAvailable(): Boolean {
        val config = AdConfig.instance
        return config.isInterstitialVideoAvailable() || config.isInterstitialFullAvailable()
    }

    fun requestEcpm(
        id: String,
        sourceId: String,
        snowflakeId: String,
        ecpm: String
    ): String {
        // Gson has HTML escaping turned off, so characters such as < or = in the fields are
        // written as they are. A missing user info sends empty id and token strings.
        val body = EcpmBean()
        body.setAdId(id)
        body.setSourceId(sourceId)
        body.setSnowflakeId(snowflakeId)
        body.setEcpm(ecpm)
        // The serialized bean is passed on together with the current user's id and token
        return ApiClient.getInstance()
            .post(
                GsonBuilder().disableHtmlEscaping().create().toJson(body),
                StringDecryptor.decrypt(""),
                Session.getInstance().getUserInfo()?.getUserId().orEmpty(),
                Session.getInstance().getUserInfo()?.getToken().orEmpty(),
            )
    }


    companion object {
        @JvmField
        val adTag = StringDecryptor.decrypt("")
        @JvmField
        val eventTag = StringDecryptor.decrypt("")
    }
}
