/*
 * GET variant of HttpRequest: it has no body, so buildRequestBody returns null and buildRequest
 * finishes the shared builder with GET.
 */
package com.dalneno.http.core;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends HttpRequest {

    public GetRequest(String url, String tag, int id, Map<String, String> headers) {
        super(url, tag, id, headers);
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.get().build();
    }
}
