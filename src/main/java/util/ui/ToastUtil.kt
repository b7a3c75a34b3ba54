package util.ui

/** Another name of app.util.ToastUtil. */
typealias ToastUtil = app.util.ToastUtil
