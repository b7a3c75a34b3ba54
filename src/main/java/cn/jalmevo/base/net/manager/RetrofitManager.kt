package cn.jalmevo.base.net.manager

/** Another name of app.net.client.RetrofitHelper. */
typealias RetrofitManager = app.net.client.RetrofitHelper
