/*
 * Plain holder of one business message's outcome, the value BusinessAware.onBusinessPost receives;
 * it has only public fields.
 */
package com.dalneno.http.control;

import com.dalneno.http.model.ServerResult;

public class BusinessResult {
    public int mBussnessCode;
    public String mIdentity;
    public boolean mFromCache;
    public ServerResult<Object> mResult;
    public int mServerResultCode;
    public String mServerResultMsg;
}
