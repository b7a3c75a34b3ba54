package app.net.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request's method and URL and the answer's HTTP code. An object, so Kotlin uses it as
 * LogInterceptor and Java as LogInterceptor.INSTANCE.
 */
object LogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        Log.d("LogInterceptor", request.method() + " " + request.url() + " -> " + response.code())
        return response
    }
}
