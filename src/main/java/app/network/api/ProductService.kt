package app.network.api

/** Another name of app.network.api.HomeApi. */
typealias ProductService = app.network.api.HomeApi
