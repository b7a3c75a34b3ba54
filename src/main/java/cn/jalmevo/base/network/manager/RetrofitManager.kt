package cn.jalmevo.base.network.manager

/** Another name of app.net.client.RetrofitHelper. */
typealias RetrofitManager = app.net.client.RetrofitHelper
