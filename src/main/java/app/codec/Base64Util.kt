package app.codec

import android.util.Base64

/**
 * Base64 text of bytes in one line (no line breaks), as the pay password is sent.
 */
object Base64Util {

    @JvmStatic
    fun encodeToString(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
