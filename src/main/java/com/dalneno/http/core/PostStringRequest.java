/*
 * POST request that sends a caller-given string with a caller-given media type, and falls back to
 * UTF-8 plain text when no type is passed.
 */
package com.dalneno.http.core;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringRequest extends HttpRequest {

    private static MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private MediaType mediaType;
    private String content;

    public PostStringRequest(String url, String tag, int id, HashMap<String, String> headers, MediaType mediaType, String content) {
        super(url, tag, id, headers);
        this.mediaType = mediaType;
        this.content = content;

        // A null media type is replaced by text/plain in UTF-8 here, so buildRequestBody can build
        // a body without a type from the caller.
        if (this.mediaType == null) {
            this.mediaType = MEDIA_TYPE_PLAIN;
        }
    }

    @Override
    protected Request buildRequest(RequestBody rb) {
        return builder.post(rb).build();
    }

    @Override
    protected RequestBody buildRequestBody() {
        return RequestBody.create(mediaType, content);
    }
}
