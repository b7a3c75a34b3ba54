package common.util

/** Another name of app.util.ToastUtil (its SharedPreferences part). */
typealias PrefUtil = app.util.ToastUtil
