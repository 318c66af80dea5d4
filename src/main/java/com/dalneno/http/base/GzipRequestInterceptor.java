/*
 * Compresses an outgoing request body with gzip before it is sent. The whole body is written
 * through a GzipSink into an in-memory Buffer, and a new RequestBody replays those bytes with
 * their exact compressed length. Requests with no body, or with a Content-Encoding header already
 * set, go on unchanged.
 */
package com.dalneno.http.base;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Gzips the request body and marks it with Content-Encoding: gzip.
 */
public class GzipRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // An existing Content-Encoding means the body is already encoded, so compressing again
        // would stack two encodings under one header.
        if (original.body() == null || original.header("Content-Encoding") != null) {
            return chain.proceed(original);
        }
        final RequestBody body = original.body();
        final Buffer gzipped = new Buffer();
        BufferedSink sink = Okio.buffer(new GzipSink(gzipped));
        body.writeTo(sink);
        // Closing the sink writes the gzip trailer, so gzipped.size() is final before
        // contentLength reads it.
        sink.close();
        RequestBody gzipBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return gzipped.size();
            }

            @Override
            public void writeTo(BufferedSink out) throws IOException {
                // snapshot copies the bytes without draining the buffer, so the body can be
                // written more than once, for example on a retry.
                out.write(gzipped.snapshot());
            }
        };
        Request compressed = original.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(original.method(), gzipBody)
                .build();
        return chain.proceed(compressed);
    }
}
