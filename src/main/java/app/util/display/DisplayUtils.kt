package app.util.display

import android.content.Context

object DisplayUtils {
    @JvmField
    var lastClickTime: Long = 0

    /**
     * 获取屏幕宽度
     */
    fun getScreenWidth(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        return displayMetrics.widthPixels
    }

}
