package app.shop.main.util

/** The bitmap helper, under the name some screens import it by. */
typealias BitmapLoader = app.helper.ImageLoader
