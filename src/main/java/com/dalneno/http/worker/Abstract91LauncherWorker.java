/*
 * Worker base for one service host. initProtocol fills ProtocolLauncher91 headers and sets the
 * body-type header. doWork POSTs the JSON parameters to a URL built from the business code.
 * invokeTargetMethod then hands the returned header result to a subclass method named worker_
 * followed by that code. Subclasses add those methods, since doWork and initProtocol are final.
 */
package com.dalneno.http.worker;

import android.content.Context;

import com.dalneno.http.base.OkHttpConnection;
import com.dalneno.http.exception.ProtocolException;
import com.dalneno.http.model.ServerResult;
import com.dalneno.http.model.ServerResultHeader;
import com.dalneno.http.protocol.ProtocolLauncher91;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 91桌面相关接口基类
 */
public class Abstract91LauncherWorker extends AbstractWorker {

    public static final String HOST_91LAUNCHER = "http://service-a.example/";

    public Abstract91LauncherWorker(Context ctx) {
        super(ctx);
    }

    public Abstract91LauncherWorker(Context ctx, int businessCode) {
        super(ctx, businessCode);
    }

    @Override
    protected final ServerResult<Object> doWork(HashMap<String, Object> params, String jsonOfParams) {
        OkHttpConnection okHttpConnection = new OkHttpConnection(getUrl());
        ServerResultHeader csResult = okHttpConnection.getResponseAsResultPost(mContext, mProtocol.getHeaders(),
                jsonOfParams, mEncrypt);
        return invokeTargetMethod(csResult, params);
    }

    @SuppressWarnings("unchecked")
    protected final ServerResult<Object> invokeTargetMethod(ServerResultHeader csResult, HashMap<String, Object> paramsMap) {
        try {
            String methodName = "worker_" + mBusinessCode;
            // getDeclaredMethod searches only the runtime class itself, so worker_<code> must be
            // declared directly in the concrete subclass, taking (ServerResultHeader, HashMap). A
            // missing method, an exception thrown inside it, or an access failure all end in a
            // null return.
            Method method = this.getClass().getDeclaredMethod(methodName, ServerResultHeader.class, HashMap.class);
            if (method != null) {
                method.setAccessible(true);
                ServerResult result = (ServerResult) method.invoke(this, csResult, paramsMap);
                if (result != null) {
                    // The header's code and message overwrite whatever the subclass method put
                    // into a non-null result.
                    result.setResultCode(csResult.getResultCode());
                    result.setResultMsg(csResult.getResultMessage());
                }
                return result;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected boolean needEncrypt() {
        return false;
    }

    @Override
    protected boolean needGzip() {
        return true;
    }

    @Override
    public String getUrl() {
        // Business code 1001 gives the host followed by action.ashx/otheraction/1001.
        return HOST_91LAUNCHER + "action.ashx/otheraction/" + mBusinessCode;
    }

    @Override
    protected final void initProtocol(String paramsOfJson) throws ProtocolException {
        if (mProtocol == null) {
            mProtocol = new ProtocolLauncher91();
        }
        mProtocol.initHeader(mContext, paramsOfJson);
        // needGzip returns true here, so the header value is "1" unless a subclass overrides
        // needGzip.
        if (needGzip()) {
            mProtocol.getHeaders().put(OkHttpConnection.BODY_ENCRYPT_TYPE, String.valueOf(1));
        } else {
            mProtocol.getHeaders().put(OkHttpConnection.BODY_ENCRYPT_TYPE, String.valueOf(0));
        }
    }
}
