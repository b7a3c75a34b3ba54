package app.common.base.util

/** Another name of cn.jalmevo.base.utils.PasswordUtils. */
typealias PwdEncryptor = cn.jalmevo.base.utils.PasswordUtils
