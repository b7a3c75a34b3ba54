package support.prefs

/** Another name of app.util.ToastUtil (its SharedPreferences part). */
typealias SharedPreferencesUtils = app.util.ToastUtil
