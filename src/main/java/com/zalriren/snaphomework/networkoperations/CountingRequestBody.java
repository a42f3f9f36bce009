/*
 * Wraps an OkHttp RequestBody so an upload reports progress. writeTo routes the delegate's bytes
 * through CountingSink, which adds each chunk's size to a running total and passes that total and
 * the content length to the listener. Content type and length come from the delegate, and a length
 * that cannot be read is reported as -1.
 */
package com.zalriren.snaphomework.networkoperations;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class CountingRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final RequestProgressListener listener;

    public CountingRequestBody(RequestBody delegate, RequestProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        // The counting sink sits below a new buffer, so progress is reported as the buffer pushes
        // chunks down, not once per delegate write. The flush pushes the last buffered bytes
        // through CountingSink before writeTo returns.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        delegate.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    static RequestProgressListener getListener(CountingRequestBody countingRequestBody) {
        return countingRequestBody.listener;
    }

    final class CountingSink extends ForwardingSink {
        /**
         * Each writeTo call builds a new CountingSink, so a body written a second time counts
         * again from zero.
         */
        private long bytesWritten = 0;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(@NonNull Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // Counts bytes only after the underlying write succeeds. For example, chunks of 8192
            // and 1000 bytes of a 9192-byte body give calls with (8192, 9192) and then (9192,
            // 9192). The listener runs on whatever thread is writing the request.
            CountingRequestBody.getListener(CountingRequestBody.this).onProgressUpdate(bytesWritten,contentLength());
        }
    }

    public interface RequestProgressListener {
        public abstract void onProgressUpdate(long bytesWritten, long contentLength);
    }
}
