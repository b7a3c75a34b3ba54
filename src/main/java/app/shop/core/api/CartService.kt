package app.shop.core.api

/** Another name of app.network.api.CartApi. */
typealias CartService = app.network.api.CartApi
