/*
 * Shows a one-button alert confirming a withdrawal succeeded; OK only dismisses it.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog

object WithdrawDialogHelper {
    fun show(activity: Activity) {
        AlertDialog.Builder(activity).setMessage("Withdrawal succeeded").setPositiveButton("OK", null).show()
    }
}
