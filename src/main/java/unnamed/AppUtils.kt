package unnamed

import android.content.Context
import android.content.pm.PackageManager

object AppUtils {
    /** The channel the build was made for: the manifest's CHANNEL meta-data. */
    fun getChannel(context: Context): String? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString("CHANNEL")
}
