package cn.belreren.black.util

/** Another name of app.util.ToastUtil. */
typealias ToastUtil = app.util.ToastUtil
