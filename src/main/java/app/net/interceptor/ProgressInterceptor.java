/*
 * Wraps each response body so that reading it reports byte counts to a ProgressListener. The
 * request passes through unchanged; only the body is swapped for ProgressResponseBody, which hands
 * out one buffered ProgressSource over the original source. The listener therefore fires as the
 * caller consumes the body, not when headers arrive.
 */
package app.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

/**
 * 用于下载进度监听
 */
public class ProgressInterceptor implements Interceptor {

    public ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener))
                .build();
    }

    /**
     * Forwards type and length to the original body and counts bytes only through source().
     */
    public static class ProgressResponseBody extends ResponseBody {
        public BufferedSource bufferedSource;
        public final ResponseBody delegate;
        public final ProgressListener listener;

        public ProgressResponseBody(ResponseBody delegate, ProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            // OkHttp reports -1 when the length is unknown, and this value reaches the listener as
            // total.
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and cached so repeated source() calls share one buffer and one running
            // byte count; a fresh wrapper per call would restart the count at zero.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ProgressSource(this, delegate.source()));
            }
            return bufferedSource;
        }
    }

    public interface ProgressListener {
        /**
         * progress is the running byte count, total the body's contentLength, and done turns true
         * once the source reaches end of stream.
         */
        void onProgress(long progress, long total, boolean done);
    }
}
