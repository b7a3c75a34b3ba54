package app.net.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class PassThroughInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Passes the chain's request straight to proceed; nothing is added or altered.
        return chain.proceed(chain.request())
    }
}
