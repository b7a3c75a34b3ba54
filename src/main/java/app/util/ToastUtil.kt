package app.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.util.Base64
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import app.base.AppGlobals

/**
 * The app's one toast / SharedPreferences / span helper. The group argument is the
 * SharedPreferences file name ("login", "address" ...).
 */
object ToastUtil {

    private fun prefs(group: String) =
        AppGlobals.app.getSharedPreferences(group, Context.MODE_PRIVATE)

    // ---- toast ----

    @JvmStatic
    fun show(msg: String?, context: Context?) {
        if (context == null || msg == null) return
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /** Toast with an icon above the text. */
    @JvmStatic
    fun show(msg: String?, @DrawableRes icon: Int, context: Context?) {
        if (context == null) return
        val text = TextView(context)
        text.text = msg
        text.gravity = Gravity.CENTER
        text.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
        val toast = Toast(context)
        toast.view = text
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    // ---- SharedPreferences ----

    @JvmStatic
    fun putString(group: String, key: String, value: String?) {
        prefs(group).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putBoolean(group: String, key: String, value: Boolean) {
        prefs(group).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getString(group: String, key: String): String = prefs(group).getString(key, "") ?: ""

    @JvmStatic
    fun getInt(group: String, key: String): Int = prefs(group).getInt(key, 0)

    /** Empties the whole group. */
    @JvmStatic
    fun clear(group: String) {
        prefs(group).edit().clear().apply()
    }

    // ---- text ----

    /** The characters from start to end drawn at proportion times the normal size. */
    @JvmStatic
    fun buildSpannable(text: String, proportion: Float, start: Int, end: Int): SpannableString {
        val span = SpannableString(text)
        span.setSpan(RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /** The characters from start to end struck through (the "before" price). */
    @JvmStatic
    fun buildSpannable(text: String, start: Int, end: Int): SpannableString {
        val span = SpannableString(text)
        span.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    // ---- request maps ----

    @JvmStatic
    fun buildParams(vararg pairs: Pair<String, Any?>): HashMap<String, Any?> = hashMapOf(*pairs)

    // ---- screen ----

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = dimenOf(context, "status_bar_height")

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int = dimenOf(context, "navigation_bar_height")

    private fun dimenOf(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    // ---- RSA public key (pay password) ----

    /** The X.509 bytes of a Base64 public key, as CryptoUtil.encrypt takes them. */
    @JvmStatic
    fun toBytes(base64Key: String): ByteArray = Base64.decode(base64Key, Base64.DEFAULT)

}
