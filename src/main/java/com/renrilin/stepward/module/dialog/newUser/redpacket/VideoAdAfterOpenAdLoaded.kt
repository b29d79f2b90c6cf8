/*
 * Runs when the open ad loads: logs its position id and has the activity show it through
 * setVideoLoaded(true).
 */
package com.renrilin.stepward.module.dialog.newUser.redpacket

import unnamed.AdLogger
import unnamed.StringDecryptor

class VideoAdAfterOpenAdLoaded(
    private val openId: String,
    private val activity: LoadingActivity
) : () -> Unit {
    override fun invoke() {
        AdLogger.log(StringDecryptor.decrypt("") + openId + StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
        activity.setVideoLoaded(true)
    }
}
