package cn.jalmevo.base.activity

/** The shared base screen, under the name some screens import it by. */
typealias BaseActivity = app.ui.base.BaseActivity
