/*
 * Okio source wrapper that adds the bytes from each read to a running total and, on every read,
 * hands that total, the body's declared length and an end flag to the body's listener.
 */
package app.net.interceptor;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public class ProgressSource extends ForwardingSource {

    public final ProgressInterceptor.ProgressResponseBody responseBody;
    public long totalBytesRead =0L;

    public ProgressSource(ProgressInterceptor.ProgressResponseBody responseBody, Source delegate) {
        super(delegate);
        this.responseBody = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = delegate().read(sink, byteCount);
        // End of stream returns -1, which is not added: reads of 8192, then 1000, then -1 report
        // 8192, 9192 and 9192, with done true only on the last.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        if (responseBody.listener != null) {
            responseBody.listener.onProgress(totalBytesRead, responseBody.delegate.contentLength(), bytesRead == -1);
        }
        return bytesRead;
    }
}
