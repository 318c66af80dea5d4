/*
 * Callback for model responses: parsing goes to a new OkHttpConnection with the request URL, and
 * onResponse passes the first parsed item, or null when the list is empty, to the single-item
 * hook.
 */
package com.dalneno.http.core.callback;

import com.dalneno.http.base.OkHttpConnection;
import com.dalneno.http.core.HttpResult;
import com.dalneno.http.core.RequestCall;

import okhttp3.Response;

public abstract class ModelCallback<T> extends Callback<T> {
    @Override
    public HttpResult<T> parseResponse(RequestCall requestCall, Response response, String tag) throws Exception {
        OkHttpConnection connection = new OkHttpConnection();
        return connection.parseResponse(requestCall.getUrl(), response);
    }

    @Override
    public void onResponse(HttpResult<T> result, String tag) {
        if (result.getData().size() > 0) {
            onResponse(result.getData().get(0), tag);
        } else {
            // The cast selects the onResponse(T, tag) overload instead of the HttpResult one.
            onResponse((T) null, tag);
        }
    }
}
