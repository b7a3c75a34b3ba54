package app.glide

import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions

// Extension forms of the ImageLoader helpers, as the screens call them.

val originalOptions: RequestOptions
    get() = ImageLoader.originalOptions

fun ImageView.loadWithOptions(url: Any?, options: RequestOptions) = ImageLoader.loadWithOptions(this, url, options)

fun ImageView.loadIcon(url: Any?) = ImageLoader.loadThumb(this, url)

fun ImageView.loadAvatar(url: Any?) = ImageLoader.loadAvatar(this, url)

fun ImageView.loadResource(resId: Int) = ImageLoader.loadResource(this, resId)
