/*
 * Base for fluent request builders. Each setter stores one value and returns this cast to T, so
 * chained calls keep the subclass's type; subclasses turn the stored fields into a request in
 * build.
 */
package com.dalneno.http.core.builder;

import com.dalneno.http.core.RequestCall;
import com.dalneno.http.exception.ProtocolException;

import java.util.HashMap;

/**
 * Common fields of the request builders; T is the concrete builder, returned by each setter.
 */
@SuppressWarnings("unchecked")
public abstract class RequestBuilder<T extends RequestBuilder> {
    protected String url;
    protected String tag;
    protected int id;
    /**
     * Keyed by header name: adding the same name again replaces the earlier value, so each name is
     * sent once.
     */
    protected HashMap<String, String> headerMap = new HashMap<String, String>();
    protected boolean gzip;

    public T url(String url) {
        this.url = url;
        // The cast is unchecked; it holds only when a subclass names itself as T, as
        // PostStringBuilder does.
        return (T) this;
    }

    public T tag(String tag) {
        this.tag = tag;
        return (T) this;
    }

    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    public T gzip(boolean gzip) {
        this.gzip = gzip;
        return (T) this;
    }

    public T addHeader(String key, String value) {
        headerMap.put(key, value);
        return (T) this;
    }

    public abstract RequestCall build() throws ProtocolException;
}
