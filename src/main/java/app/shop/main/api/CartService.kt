package app.shop.main.api

/** Another name of app.network.api.CartApi. */
typealias CartService = app.network.api.CartApi
