/*
 * Builds and submits one performance record per HTTP exchange. Callers pass an OkHttp response or
 * request, the read time and an error code, and submit fills an ApmManager.ApmInfo from network
 * timing, headers, the URL, network state, app version and country code. getCodeByException turns
 * a failed call's IOException into one of the negative codes below. getIp resolves the host to the
 * address stored in the record.
 */
package com.dalneno.http.util;

import android.content.Context;
import android.text.TextUtils;

import com.dalneno.http.Corgi;
import com.dalneno.sdk.apm.ApmManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import okhttp3.Request;
import okhttp3.Response;

public class ApmUtil {

    public static final int ERROR_CODE_CONNECT = -1000;
    public static final int ERROR_CODE_TIMEOUT = -999;
    public static final int ERROR_CODE_UNKOWNHOST = -998;
    public static final int ERROR_CODE_CALCEL = -997;

    public static String getIp(String host) {
        String ipstr = "0.0.0.0";
        try {
            String fullipStr = InetAddress.getByName(host).toString();
            ipstr = fullipStr.substring(fullipStr.indexOf("/") + 1);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ipstr;
    }

    public static void submit(Context ctx, Response response, Request request, int readTimems, int errorCode) {
        try {
            ApmManager.ApmInfo apmInfo = new ApmManager.ApmInfo();
            if (response != null) {
                Response networkResp = response.networkResponse();
                if (networkResp != null) {
                    long okSentTime = networkResp.sentRequestAtMillis();
                    long okReceivedTime = networkResp.receivedResponseAtMillis();
                    // Milliseconds from request sent to response headers received at the network
                    // layer; for example, sent at 1000 and received at 1250 gives 250.
                    int conTime = (int) (okReceivedTime - okSentTime);

                    String respConLenStr = networkResp.header("Content-Length");

                    apmInfo.connectTime = conTime;
                    // A missing Content-Length is recorded as -1. A non-numeric one throws, and
                    // the catch below then skips the whole record.
                    apmInfo.responseLength = !TextUtils.isEmpty(respConLenStr) ? Long.parseLong(respConLenStr) : -1;
                    apmInfo.requestTime = okSentTime;
                    apmInfo.resultCode = networkResp.header("ResultCode");

                    // From here on, host, path and request length describe the request actually
                    // sent on the network, not the caller's request.
                    request = networkResp.request();
                }
            }

            if (request != null) {
                String reqConLenStr = request.header("Content-Length");

                apmInfo.host = request.url().host();
                apmInfo.path = request.url().uri().getPath();
                apmInfo.serverIP = getIp(apmInfo.host);
                apmInfo.requestLength = !TextUtils.isEmpty(reqConLenStr) ? Long.parseLong(reqConLenStr) : -1;
            }

            apmInfo.errCode = errorCode;
            apmInfo.netMode = Util.getNetState(ctx).value();
            apmInfo.transTime = readTimems;
            apmInfo.divideVersion = AppUtil.getVersionName(ctx);
            apmInfo.countryCode = Corgi.getInstance().getCountryCode();
            ApmManager.submitEvent(ctx, apmInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getCodeByException(IOException e) {
        // SocketTimeoutException extends InterruptedIOException, so timeouts land here.
        if (e instanceof InterruptedIOException) {
            return ERROR_CODE_TIMEOUT;
        }

        if (e instanceof UnknownHostException) {
            return ERROR_CODE_UNKOWNHOST;
        }
        return ERROR_CODE_CONNECT;
    }
}
