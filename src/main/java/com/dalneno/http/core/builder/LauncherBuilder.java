/*
 * Builds a JSON POST request: body parameters are gathered in a map and turned into a JSON string
 * through Util. A protocol chosen by the subclass then derives headers from the context and that
 * JSON, and those headers, plus a body encrypt type header, go into a LauncherRequest. gzip starts
 * true, so that header is 1 unless a caller turns gzip off.
 */
package com.dalneno.http.core.builder;

import android.content.Context;

import com.dalneno.http.base.OkHttpConnection;
import com.dalneno.http.core.LauncherRequest;
import com.dalneno.http.core.RequestCall;
import com.dalneno.http.exception.ProtocolException;
import com.dalneno.http.protocol.IProtocol;
import com.dalneno.http.util.Util;

import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class LauncherBuilder extends RequestBuilder<LauncherBuilder> {

    protected Context ctx;
    protected HashMap<String, String> bodyMap;

    public LauncherBuilder(Context ctx) {
        this.ctx = ctx;
        gzip = true;
    }


    /**
     * Creates a LinkedHashMap on first use so parameters keep insertion order in the map; a
     * repeated key replaces its earlier value.
     */
    public LauncherBuilder addBodyParameter(String key, String value) {
        if (bodyMap == null) {
            bodyMap = new LinkedHashMap<String, String>();
        }
        bodyMap.put(key, value);
        return this;
    }

    /**
     * Replaces the whole map, dropping earlier addBodyParameter entries; the map is kept by
     * reference, so later changes by the caller show up in build.
     */
    public LauncherBuilder bodyParamter(HashMap<String, String> paramMap) {
        this.bodyMap = paramMap;
        return this;
    }

    @Override
    public RequestCall build() throws ProtocolException {
        String jsonParams = Util.convertToJsonFormat(bodyMap);

        IProtocol protocol = buildProtocol();
        protocol.initHeader(ctx, jsonParams);

        // Protocol headers are copied into headerMap, then the protocol's own map is cleared so
        // that object holds none afterwards.
        for (String key : protocol.getHeaders().keySet()) {
            addHeader(key, protocol.getHeaders().get(key));
        }
        protocol.getHeaders().clear();

        // The encrypt type header is 1 when gzip is on and 0 otherwise.
        if (gzip) {
            addHeader(OkHttpConnection.BODY_ENCRYPT_TYPE, String.valueOf(1));
        } else {
            addHeader(OkHttpConnection.BODY_ENCRYPT_TYPE, String.valueOf(0));
        }
        return new LauncherRequest(url, tag, id, headerMap, jsonParams).buildCall();
    }

    protected abstract IProtocol buildProtocol();
}
