package app.net.util

/** Another name of app.screen.AppUtils, whose static lastClickTime the double-tap guards share. */
typealias ClickTimeHolder = app.screen.AppUtils
