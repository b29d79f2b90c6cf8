/*
 * Runs once the open ad's retries are used up: logs the video id and reward readiness, then shows
 * the loaded reward video or, if none has loaded, ends the screen.
 */
package com.renrilin.stepward.module.dialog.newUser.redpacket

import unnamed.AdLogger
import unnamed.StringDecryptor

class VideoAdAfterOpenAdFailed(
    private val videoId: String,
    private val activity: LoadingActivity
) : () -> Unit {
    override fun invoke() {
        AdLogger.log(StringDecryptor.decrypt("") + videoId + StringDecryptor.decrypt("") + activity.isRewardReady(), StringDecryptor.decrypt(""))
        if (activity.isRewardReady()) {
            activity.getRewardAd()?.show(activity)
        } else {
            activity.proceed()
        }
    }
}
