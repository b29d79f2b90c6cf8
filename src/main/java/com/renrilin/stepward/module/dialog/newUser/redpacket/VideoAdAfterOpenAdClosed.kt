/*
 * Runs when the open ad closes. It logs the video id and whether the reward is ready, and tracks
 * the reward unless the view model reports a restriction. It then reports the ecpm and shows the
 * loaded reward video, whose close calls proceed; with no video loaded it ends the screen at once.
 */
package com.renrilin.stepward.module.dialog.newUser.redpacket

import unnamed.AdLogger
import unnamed.RewardTracker
import unnamed.StringDecryptor

class VideoAdAfterOpenAdClosed(
    private val videoId: String,
    private val activity: LoadingActivity
) : () -> Unit {
    override fun invoke() {
        AdLogger.log(StringDecryptor.decrypt("") + videoId + StringDecryptor.decrypt("") + activity.isRewardReady(), StringDecryptor.decrypt(""))
        if (LoadingActivity.viewModelOf(activity).isNotRestricted()) {
            RewardTracker.instance.track()
        }
        LoadingActivity.viewModelOf(activity).reportEcpm()
        if (activity.isRewardReady()) {
            activity.getRewardAd()?.show(activity)
        } else {
            activity.proceed()
        }
    }
}
