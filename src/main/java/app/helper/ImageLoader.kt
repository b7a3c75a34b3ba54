package app.helper

import android.content.Context
import android.graphics.Bitmap
import v.e.a.q.n.k
import v.e.a.u.g

object ImageLoader {

    val requestOptions = g().b().a(k.d)

    private val requestOptionsSquare = g().b().a(Int.MIN_VALUE, Int.MIN_VALUE).a(k.d)

    private val requestOptionsRound = g().b().a(Int.MIN_VALUE, Int.MIN_VALUE).a(k.d)

    /**
     * 同步加载图片并转为Bitmap
     */
    fun loadBitmap(path: String, context: Context): Bitmap {

        // The path must not already carry a query string, since this appends one starting with
        // "?".
        val request = v.e.a.e.d(context).e()
            .a("${path}?x-oss-process=image/format,jpg,webp")
            .a(requestOptions)

        // 以原图尺寸请求，在当前线程等待结果
        val target = v.e.a.u.e<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE)
        request.a(target, target, request, v.e.a.w.e.b)

        // Returns the bitmap from the target this request was started with above.
        return target.get()
    }

}
