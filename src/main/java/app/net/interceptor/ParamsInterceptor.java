/*
 * Application interceptor that copies each entry of the shared ReqParams map onto the outgoing
 * request as a header, with values turned to text by String.valueOf, then passes the rebuilt
 * request on.
 */
package app.net.interceptor;

import cn.jalmevo.base.bean.ReqParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ParamsInterceptor implements Interceptor {
    public static final ParamsInterceptor INSTANCE = new ParamsInterceptor();

    @Override
    public Response intercept(Chain chain) throws IOException {
        ReqParams params= ReqParams.getInstance();

        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // addHeader appends rather than replaces, so a name the request already carries ends up
        // present twice.
        for (Map.Entry<String,Object> entry:params.refreshParamsMap().entrySet()){
            builder.addHeader(entry.getKey(),String.valueOf(entry.getValue()));
        }
        // Keeps the original method and body on the rebuilt request.
        builder.method(request.method(),request.body());
        request = builder.build();
        return chain.proceed(request);
    }
}
