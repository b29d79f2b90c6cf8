package unnamed

import android.app.Activity
import android.content.Intent
import com.renrilin.stepward.R
import com.renrilin.stepward.module.dialog.newUser.redpacket.LoadingActivity

/** The new-user guide: its ad position and its red-packet screen. */
object GuideHelper {
    fun getAdPositionId(): String = AppContext.get().getString(R.string.guide_ad_position)

    /** Opens the red-packet screen; it returns to the activity with requestCode 1. */
    fun showGuide(activity: Activity) {
        activity.startActivityForResult(Intent(activity, LoadingActivity::class.java), 1)
    }
}
