/*
 * Writes an ad message to the debug log under the caller's tag.
 */
package unnamed

object AdLogger {
    fun log(message: String, tag: String) {
        LogUtils.logWithTag(tag, message)
    }
}
