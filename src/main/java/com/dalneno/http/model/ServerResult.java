/*
 * Base result of a worker: a numeric result code and a message, which stay 0 and null until set.
 */
package com.dalneno.http.model;

/**
 * What a worker returns; subclasses add the business data.
 */
public class ServerResult<T> {
    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
