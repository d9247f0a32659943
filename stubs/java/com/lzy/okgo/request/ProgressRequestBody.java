// Stand-in part of OkGo: a request body that reports the bytes written as upload progress.
package com.lzy.okgo.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

final class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final ResponseDelivery<?> delivery;

    ProgressRequestBody(RequestBody delegate, ResponseDelivery<?> delivery) {
        this.delegate = delegate;
        this.delivery = delivery;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // This posts progress on every write and fills only the two sizes, while OkGo's
                // version throttles updates and also fills speed and fraction.
                delivery.deliverProgress(written, total);
            }
        });
        delegate.writeTo(counting);
        counting.flush();
    }
}
