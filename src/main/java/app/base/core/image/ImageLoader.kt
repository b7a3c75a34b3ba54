package app.base.core.image

import android.widget.ImageView

/** The image helper (app.glide.ImageLoader), under the name some screens import it by. */
object ImageLoader {
    fun loadResource(imageView: ImageView, resId: Int) = app.glide.ImageLoader.loadResource(imageView, resId)
}
