/*
 * Glide helpers that load a remote image synchronously as a circle-cropped bitmap.
 */
package app.helper

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object ImageLoader {

    /**
     * Caches the transformed result on disk, so later loads of the same url skip the crop.
     */
    val requestOptions = RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    private val requestOptionsSquare = RequestOptions().circleCrop().override(Int.MIN_VALUE, Int.MIN_VALUE).diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    private val requestOptionsRound = RequestOptions().circleCrop().override(Int.MIN_VALUE, Int.MIN_VALUE).diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    /**
     * 同步加载图片并转为Bitmap
     */
    fun loadBitmap(path: String, context: Context): Bitmap {

        // A fixed image-processing query string is appended to every path before loading.
        val request = Glide.with(context).asBitmap()
            .load("${path}?x-oss-process=image/format,jpg,webp")
            .apply(requestOptions)

        // 以原图尺寸请求，在当前线程等待结果
        val target = request.submit(Int.MIN_VALUE, Int.MIN_VALUE)

        // Blocks until decoding finishes, so Glide requires this to run off the main thread.
        return target.get()
    }

}
