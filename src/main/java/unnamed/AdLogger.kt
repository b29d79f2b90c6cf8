package unnamed

import android.util.Log

object AdLogger {
    fun log(message: String, tag: String) {
        Log.d(tag, message)
    }
}
