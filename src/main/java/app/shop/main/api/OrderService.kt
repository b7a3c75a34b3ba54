package app.shop.main.api

/** Another name of app.network.api.OrderApi. */
typealias OrderService = app.network.api.OrderApi
