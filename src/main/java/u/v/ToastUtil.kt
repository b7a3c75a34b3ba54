package u.v

/** Another name of app.util.ToastUtil. */
typealias ToastUtil = app.util.ToastUtil
