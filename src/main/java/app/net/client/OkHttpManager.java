/*
 * Holds one shared OkHttpClient.Builder preset with timeouts and three interceptors, exposed as a
 * public field. Application interceptors run in the order added, so the headers added by
 * ParamsInterceptor are already on the request that LogInterceptor sees, and
 * PassThroughInterceptor runs after both.
 */
package app.net.client;

import app.net.interceptor.LogInterceptor;
import app.net.interceptor.ParamsInterceptor;
import app.net.interceptor.PassThroughInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpManager {
    // Created with the class, because some screens read instance directly without getInstance().
    public static OkHttpManager instance = new OkHttpManager();
    public OkHttpClient.Builder builder;

    public static OkHttpManager getInstance() {
        // The field is filled at class load, so this branch only creates an instance if something
        // has set the public field back to null.
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }


    public OkHttpManager() {
        builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        builder.addInterceptor(ParamsInterceptor.INSTANCE);
        builder.addInterceptor(LogInterceptor.INSTANCE);
        builder.addInterceptor(new PassThroughInterceptor());
    }
}
