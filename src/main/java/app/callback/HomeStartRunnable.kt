/*
 * A deferred task that opens HomeActivity from the login screen that its LoginCallback holds;
 * LoginCallback posts it 200 ms after a login where isFirst is 0.
 */
package app.callback

import android.content.Intent
import cn.belreren.black.HomeActivity

class HomeStartRunnable(loginCallback: LoginCallback) : Runnable {
    private val loginCallback: LoginCallback
    override fun run() {
        val intent = Intent(loginCallback.activity.currentActivity, HomeActivity::class.java)
        loginCallback.activity.startActivity(intent)
    }

    init {
        this.loginCallback = loginCallback
    }
}
