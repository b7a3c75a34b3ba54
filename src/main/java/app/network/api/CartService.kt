package app.network.api

/** Another name of app.network.api.CartApi. */
typealias CartService = app.network.api.CartApi
