package app.net.client

/** Another name of app.net.client.RetrofitHelper. */
typealias RetrofitManager = app.net.client.RetrofitHelper
