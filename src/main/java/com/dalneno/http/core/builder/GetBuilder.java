/*
 * Builder for GET requests; build passes the collected URL, tag, id and headers to a GetRequest
 * and returns its RequestCall.
 */
package com.dalneno.http.core.builder;

import com.dalneno.http.core.GetRequest;
import com.dalneno.http.core.RequestCall;
import com.dalneno.http.exception.ProtocolException;

public class GetBuilder<T> extends RequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() throws ProtocolException {
        return new GetRequest(url, tag, id, headerMap).buildCall();
    }
}
