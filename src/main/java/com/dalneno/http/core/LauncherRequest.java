/*
 * POST request whose body is a caller-built JSON string sent as text/json in UTF-8;
 * LauncherBuilder creates it after the protocol headers are set.
 */
package com.dalneno.http.core;

import com.dalneno.http.util.Util;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LauncherRequest extends HttpRequest {

    private String jsonParams;

    public LauncherRequest(String url, String tag, int id, HashMap<String, String> headers, String jsonParams) {
        super(url, tag, id, headers);
        // Sets the inherited inNum from the URL through Util before storing the body string.
        inNum = Util.getInNumberByUrl(url);
        this.jsonParams = jsonParams;
    }

    @Override
    protected Request buildRequest(RequestBody rb) {
        return builder.post(rb).build();
    }

    @Override
    protected RequestBody buildRequestBody() {
        return RequestBody.create(MediaType.parse("text/json; charset=utf-8"), jsonParams);
    }
}
