/*
 * Holds a parsed response as a list of items without duplicates, plus the status code, message and
 * raw JSON that callbacks fill in.
 */
package com.dalneno.http.core;

import java.util.ArrayList;
import java.util.List;

public class HttpResult<T> {
    private List<T> data = new ArrayList<T>();
    public int statusCode;
    public String resultMsg;
    public String originJson;

    public List<T> getData() {
        return data;
    }

    /**
     * An object already in the list (by equals) is skipped, so adding the same item twice leaves
     * one entry; returns this for chaining.
     */
    public HttpResult add(T obj) {
        if (!data.contains(obj)) {
            data.add(obj);
        }
        return this;
    }
}
