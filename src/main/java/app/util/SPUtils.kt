package app.util

/** Another name of app.util.ToastUtil (its SharedPreferences part). */
typealias SPUtils = app.util.ToastUtil
