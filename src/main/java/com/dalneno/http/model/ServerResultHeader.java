/*
 * Mutable bean for one business POST's outcome: the result code and message from the response
 * headers, the body's encryption type, the decoded body text, and a network-problem flag. Every
 * field keeps its Java default (false, 0 or null) until its setter runs, so a reader can't tell an
 * unset code from a real 0.
 */
package com.dalneno.http.model;

/**
 * What a business POST brought back: the response headers' result and the decoded body.
 */
public class ServerResultHeader {
    private boolean bNetworkProblem;
    private int resultCode;
    private String resultMessage;
    /**
     * Tells how the body was encoded; per DESProtocol, type 2 is hex text of DES-CBC bytes.
     */
    private int bodyEncryptType;
    /**
     * Body text after any decoding the encryption type called for.
     */
    private String responseJson;

    public boolean isbNetworkProblem() {
        return bNetworkProblem;
    }

    public void setbNetworkProblem(boolean bNetworkProblem) {
        this.bNetworkProblem = bNetworkProblem;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public int getBodyEncryptType() {
        return bodyEncryptType;
    }

    public void setBodyEncryptType(int bodyEncryptType) {
        this.bodyEncryptType = bodyEncryptType;
    }

    public String getResponseJson() {
        return responseJson;
    }

    public void setResponseJson(String responseJson) {
        this.responseJson = responseJson;
    }
}
