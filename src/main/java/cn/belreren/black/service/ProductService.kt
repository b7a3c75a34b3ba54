package cn.belreren.black.service

/** Another name of app.network.api.HomeApi. */
typealias ProductService = app.network.api.HomeApi
