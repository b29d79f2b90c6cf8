package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/** A picked image: decoded and handed to the page waiting for it. */
object ImagePickHelper {
    var callback: Callback? = null

    fun decodeBitmap(uri: Uri?): Bitmap? =
        uri?.let { AppContext.get().contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }

    fun interface Callback {
        fun onBitmapPicked(bitmap: Bitmap)
    }
}
