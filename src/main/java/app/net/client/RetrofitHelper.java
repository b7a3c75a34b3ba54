package app.net.client;

import retrofit2.Retrofit;

public class RetrofitHelper {
    public static Retrofit.Builder builder;
    public static final RetrofitHelper INSTANCE = new RetrofitHelper();

    public RetrofitHelper() {
        builder = new Retrofit.Builder();
    }


    public static RetrofitHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the URL on the shared static builder; Retrofit rejects a null or malformed URL here.
     */
    public void setBaseUrl(String baseUrl) {
        builder.baseUrl(baseUrl);
    }

}
