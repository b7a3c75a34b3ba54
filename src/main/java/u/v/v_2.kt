package u.v

import android.content.Context
import app.util.ToastUtil

/**
 * The obfuscated name of the app's toast / SharedPreferences / span helper: a thin alias of
 * app.util.ToastUtil.
 */
object v_2 {
    @JvmStatic
    fun a(group: String, key: String, value: String?) = ToastUtil.putString(group, key, value)

    @JvmStatic
    fun e(group: String, key: String): String = ToastUtil.getString(group, key)

    @JvmStatic
    fun d(group: String, key: String): Int = ToastUtil.getInt(group, key)

    @JvmStatic
    fun h(group: String) = ToastUtil.clear(group)

    @JvmStatic
    fun b(msg: String?, context: Context?) = ToastUtil.show(msg, context)

    @JvmStatic
    fun a(text: String, proportion: Float, start: Int, end: Int) = ToastUtil.buildSpannable(text, proportion, start, end)
}
