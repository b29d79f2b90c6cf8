package com.renrilin.stepward.module.dialog.newUser.redpacket

import androidx.lifecycle.ViewModelProvider
import com.renrilin.stepward.R
import com.renrilin.stepward.base.activity.BaseActivity
import unnamed.AdLogger
import unnamed.AdWorker
import unnamed.AdWorkerFactory
import unnamed.GuideStepManager

/**
 * The new-user red-packet loading screen: shows the open ad, then the reward video, and ends with
 * a result once they are done.
 */
class LoadingActivity : BaseActivity() {
    private val openId by lazy { getString(R.string.open_ad_position) }
    private val videoId by lazy { getString(R.string.reward_ad_position) }
    private var openAd: AdWorker? = null
    private var videoAd: AdWorker? = null
    private var openRetries = 0

    override fun getLayoutId() = R.layout.activity_loading

    override fun initView() {
        val viewModel = viewModelOf(this)
        if (viewModel.isInterstitialAdAvailable()) {
            openAd = AdWorkerFactory.create(
                this, openId, null, VideoAdAfterOpenAdLoaded(openId, this), VideoAdAfterOpenAdClosed(videoId, this),
                ::onOpenAdFailed, {}, {})
        }
        if (viewModel.isRewardAdAvailable()) {
            videoAd = AdWorkerFactory.create(
                this, videoId, null, ::onVideoLoaded, ::proceed,
                { AdLogger.log(it, LoadingViewModel.adTag) }, {}, {})
        }
        openAd?.load() ?: VideoAdAfterOpenAdSkipped(openId, this).invoke()
        videoAd?.load()
    }

    /** Loads the open ad again until the view model's retries run out, then goes on without it. */
    private fun onOpenAdFailed(message: String) {
        AdLogger.log(message, LoadingViewModel.adTag)
        if (openRetries++ < viewModelOf(this).getRetryLimit()) {
            openAd?.load()
        } else {
            VideoAdAfterOpenAdFailed(videoId, this).invoke()
        }
    }

    private fun onVideoLoaded() {
        val viewModel = viewModelOf(this)
        val source = videoAd?.getEcpmSource()
        viewModel.adLoaded = true
        viewModel.updateEcpmJson(source, videoId)
        viewModel.placementId = videoId
        source?.let { viewModel.saveAdId(it.adId()) }
    }

    fun isRewardReady() = viewModelOf(this).adLoaded

    fun getRewardAd() = videoAd

    /** The open ad has loaded: show it. */
    fun setVideoLoaded(loaded: Boolean) {
        if (loaded) {
            openAd?.show(this)
        }
    }

    /** Ends the screen: the guide is finished. */
    fun proceed() {
        GuideStepManager.setGuideFinished(true)
        setResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        openAd?.destroy()
        videoAd?.destroy()
        super.onDestroy()
    }

    companion object {
        fun viewModelOf(activity: LoadingActivity) =
            ViewModelProvider(activity).get(LoadingViewModel::class.java)
    }
}
