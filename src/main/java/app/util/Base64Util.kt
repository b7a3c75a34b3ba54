package app.util

/** Another name of app.codec.Base64Util. */
typealias Base64Util = app.codec.Base64Util
