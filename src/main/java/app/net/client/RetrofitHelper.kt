package app.net.client

import app.base.AppGlobals
import com.google.gson.GsonBuilder
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit factory. builder hands out a fresh Retrofit.Builder with the
 * base URL on each access, so the factories callers add never pile up on one shared builder.
 */
class RetrofitHelper {

    companion object {
        @JvmField
        val INSTANCE = RetrofitHelper()

        @Volatile
        private var baseUrl: String? = null

        @JvmStatic
        fun getInstance(): RetrofitHelper {
            return INSTANCE
        }

        /** The system property shop.server, when set, replaces the host of the base URL. */
        @JvmStatic
        val builder: Retrofit.Builder
            get() = Retrofit.Builder().baseUrl(AppGlobals.serverUrl(baseUrl))
    }

    /**
     * Sets the URL for every builder handed out later; Retrofit rejects a null or malformed URL
     * when a builder is taken.
     */
    fun setBaseUrl(baseUrl: String) {
        Companion.baseUrl = baseUrl
    }

    /** A Retrofit on the shared OkHttp client with Gson (nulls kept) and RxJava2 on io. */
    fun getDefaultRetrofit(): Retrofit = builder
        .client(OkHttpManager.getInstance().builder.build())
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()

    fun <T> getDefaultService(service: Class<T>): T = getDefaultRetrofit().create(service)
}
