/*
 * Holds the parts shared by every request and prepares an OkHttp Request.Builder in the
 * constructor, where url, tag and the caller's headers are set once. Subclasses then supply the
 * body and the method. generateRequest calls buildRequestBody and passes its result to
 * buildRequest; buildCall wraps this request in a RequestCall.
 */
package com.dalneno.http.core;

import com.dalneno.http.core.callback.Callback;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request of the library: url, tag, id and headers, turned into an OkHttp request by the
 * subclass's body and method.
 */
public abstract class HttpRequest {
    protected String url;
    protected String tag;
    protected int inNum;
    protected Request.Builder builder = new Request.Builder();

    protected HttpRequest(String url, String tag, int id, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        // The tag is also attached to the OkHttp request, where Request.tag() reads it back, as
        // LoggingInterceptor does.
        builder.url(url).tag(tag);
        // A null header map adds no headers.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall buildCall() {
        return new RequestCall(this);
    }

    public Request generateRequest(Callback callback) {
        return buildRequest(buildRequestBody());
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }
}
