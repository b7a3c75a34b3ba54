package app.glide

import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions

// Extension forms of the ImageLoader helpers, as the screens call them.

fun ImageView.loadWithOptions(url: Any?, options: RequestOptions) = ImageLoader.loadWithOptions(this, url, options)

fun ImageView.loadThumb(url: Any?) = ImageLoader.loadThumb(this, url)

fun ImageView.loadAvatar(url: Any?) = ImageLoader.loadAvatar(this, url)

fun ImageView.loadResource(resId: Int) = ImageLoader.loadResource(this, resId)
