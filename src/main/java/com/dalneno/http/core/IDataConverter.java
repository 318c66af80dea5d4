/*
 * Contract for filling an HttpResult from a response's JSON text, status code and status message.
 */
package com.dalneno.http.core;

public interface IDataConverter {
    public <T> boolean convert(HttpResult<T> result, String json, int statusCode, String statusMsg);
}
