package app.network.api

/** Another name of app.network.api.UserApi. */
typealias UserService = app.network.api.UserApi
