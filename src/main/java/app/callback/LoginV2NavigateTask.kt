/*
 * Runnable that LoginV2ResponseCallback posts with a delay; when run it starts HomeActivity from
 * the callback's activity.
 */
package app.callback

import android.content.Intent
import cn.belreren.black.HomeActivity

class LoginV2NavigateTask(val callback : LoginV2ResponseCallback) : Runnable{

    override fun run() {
        val intent = Intent(callback.activity.activityContext,HomeActivity::class.java)
        callback.activity.startActivity(intent)
    }
}
