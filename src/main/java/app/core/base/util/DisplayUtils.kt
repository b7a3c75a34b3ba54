package app.core.base.util

/** The display helper, under the name some screens import it by. */
typealias DisplayUtils = app.util.display.DisplayUtils
