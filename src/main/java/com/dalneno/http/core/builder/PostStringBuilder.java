/*
 * Builder for a POST whose body is a raw string. content and mediaType are kept here, and build
 * passes them, with the common url, tag, id and headers, into a PostStringRequest and returns its
 * RequestCall.
 */
package com.dalneno.http.core.builder;

import com.dalneno.http.core.PostStringRequest;
import com.dalneno.http.core.RequestCall;

import okhttp3.MediaType;

public class PostStringBuilder extends RequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        return new PostStringRequest(url, tag, id, headerMap, mediaType, content).buildCall();
    }
}
