package app.network.api

/** Another name of app.network.api.OrderApi. */
typealias OrderService = app.network.api.OrderApi
