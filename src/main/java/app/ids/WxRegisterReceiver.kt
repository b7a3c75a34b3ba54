/*
 * On any broadcast it receives, registers the app with the home screen's WeChat API, and skips
 * this when that API is null.
 */
package app.ids

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.belreren.black.HomeActivity

class WxRegisterReceiver(private val activity: HomeActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        activity.wxApi?.registerApp("YOUR_WECHAT_APP_ID")
    }
}
