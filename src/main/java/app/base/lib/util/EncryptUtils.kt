package app.base.lib.util

/** Another name of cn.jalmevo.base.utils.PasswordUtils. */
typealias EncryptUtils = cn.jalmevo.base.utils.PasswordUtils
