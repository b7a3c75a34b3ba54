/*
 * Closes itself as soon as BaseActivity's onCreate has run, showing nothing of its own.
 */
package cn.jalmevo.base.activity

import android.os.Bundle
import app.ui.base.BaseActivity

class ExitActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
