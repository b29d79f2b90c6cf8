package com.renrilin.stepward.base.utils

import android.os.Build

/** How the phone's ROM (Build.MANUFACTURER) lets an app pin a launcher shortcut. */
object Rom {
    private val manufacturer get() = Build.MANUFACTURER.lowercase()

    /** The launcher asks the user itself. */
    fun isDirectShortcutRom() = manufacturer in listOf("huawei", "honor")

    /** No permission is needed. */
    fun isNoPermissionRom() = manufacturer in listOf("samsung", "google", "oneplus")

    /** The user must grant the shortcut permission in the app's settings. */
    fun isSettingsPermissionRom() = manufacturer in listOf("xiaomi", "oppo", "vivo", "meizu")
}
