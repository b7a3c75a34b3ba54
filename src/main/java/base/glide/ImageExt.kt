package base.glide

import android.widget.ImageView
import app.glide.ImageLoader

fun ImageView.loadResource(resId: Int) = ImageLoader.loadResource(this, resId)
