package cn.belreren.black.api

/** Another name of app.network.api.CartApi. */
typealias CartService = app.network.api.CartApi
