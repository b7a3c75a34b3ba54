package app.util.display

import android.content.Context
import app.screen.AppUtils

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

    /**
     * dp to px, rounded to the nearest pixel (same as AppUtils.dpToPx).
     */
    @JvmStatic
    fun dpToPx(dpValue: Float): Int {
        return AppUtils.dpToPx(dpValue)
    }

}
