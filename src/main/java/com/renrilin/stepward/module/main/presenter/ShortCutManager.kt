/*
 * Asks the launcher to pin one shortcut that opens MainActivity, either at once or behind a
 * confirm dialog, and records in the settings that it asked. MainPresenter.initData reads that
 * record to choose between a first request and a later check.
 */
package com.renrilin.stepward.module.main.presenter

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import com.renrilin.stepward.R
import com.renrilin.stepward.module.main.MainActivity
import unnamed.PrefsUtils

/** The pinned launcher shortcut to the main screen. */
object ShortCutManager {
    /** Stored once the shortcut has been asked for. */
    const val KEY_REQUESTED = "shortcut_requested"
    /**
     * checkShortcut looks for this id among the pinned shortcuts, so changing it leaves existing
     * pins unrecognised.
     */
    private const val SHORTCUT_ID = "main"

    fun showShortcutDialog(activity: Activity, cancelable: Boolean) {
        AlertDialog.Builder(activity)
            .setMessage("Add " + activity.getString(R.string.app_name) + " to the home screen?")
            .setPositiveButton("Add") { _, _ -> requestPinShortcut(activity) }
            .setNegativeButton("Cancel", null)
            .setCancelable(cancelable)
            .show()
    }

    fun requestPinShortcut(activity: Activity) {
        val shortcut = ShortcutInfo.Builder(activity, SHORTCUT_ID)
            .setShortLabel(activity.getString(R.string.app_name))
            .setIntent(Intent(Intent.ACTION_MAIN, null, activity, MainActivity::class.java))
            .build()
        // The system shows its own confirmation; with a null callback the outcome is not reported,
        // so the flag below is set whether or not the user accepts.
        activity.getSystemService(ShortcutManager::class.java)!!.requestPinShortcut(shortcut, null)
        PrefsUtils.putBoolean(KEY_REQUESTED, true)
    }

    /** Asks for the shortcut again when the launcher no longer has it. */
    fun checkShortcut(activity: Activity) {
        val pinned = activity.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts
        // When no pinned shortcut has this id, as after the user removed it, every check makes a
        // fresh request.
        if (pinned.none { it.id == SHORTCUT_ID }) {
            requestPinShortcut(activity)
        }
    }
}
