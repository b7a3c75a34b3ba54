package app.main.core.api

/** Another name of app.network.api.AddressApi. */
typealias AddressService = app.network.api.AddressApi
