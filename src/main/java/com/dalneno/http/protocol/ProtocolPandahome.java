/*
 * Builds and signs request headers in the same way as the other channel protocol, but values are
 * only URL-encoded and the IMSI is included. Channel, locale and country code are neither sent nor
 * signed. The IMSI falls back to the IMEI, and the CUID is the IMEI. Failures are wrapped as
 * ProtocolException.
 */
package com.dalneno.http.protocol;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dalneno.http.Corgi;
import com.dalneno.http.HttpConfiguration;
import com.dalneno.http.Logger;
import com.dalneno.http.encrypt.DigestUtils;
import com.dalneno.http.exception.ProtocolException;
import com.dalneno.http.util.AppUtil;
import com.dalneno.http.util.PhoneUtil;
import com.dalneno.http.util.Util;

import java.net.URLEncoder;
import java.util.HashMap;

public class ProtocolPandahome implements IProtocol {

	private HashMap<String, String> mHeadersMap = new HashMap<String, String>();

	private static final String REQUEST_KEY = "REQUEST_KEY_PLACEHOLDER";

	@Override
	public HashMap<String, String> getHeaders() {
		return mHeadersMap;
	}

	@Override
	public void initHeader(Context ctx, String jsonOfParams) throws ProtocolException {

		// TextUtils.isEmpty treats both null and "" as empty, so the signed text never contains
		// "null".
		if (TextUtils.isEmpty(jsonOfParams)) {
			jsonOfParams = "";
		}

		HttpConfiguration config = Corgi.getInstance().getConfiguration();
		// The configuration is logged at error level on every call.
		Logger.e("config->" + config);

		try {
			String mDivideVersion = Util.utf8URLencode(AppUtil.getVersionName(ctx));
			String mSupPhone = URLEncoder.encode(Build.MODEL, "UTF-8");
			String mSupFirm = Util.utf8URLencode(Build.VERSION.RELEASE);
			String mIMEI = Util.utf8URLencode(PhoneUtil.getIMEI(ctx));
			String mIMSI = Util.utf8URLencode(PhoneUtil.getIMSI(ctx));
			// If the encoded IMSI is empty, the IMEI value is used for both the signature and the
			// IMSI header.
			if (TextUtils.isEmpty(mIMSI)) {
				mIMSI = mIMEI;
			}
			String mCuid = mIMEI;
			String sessionID = "";

			// The append order fixes the signed text; changing it or adding a field changes Sign.
			StringBuilder signSB = new StringBuilder();
			signSB.append(config.getPid());
			signSB.append(MT).append(mDivideVersion).append(mSupPhone);
			signSB.append(mSupFirm).append(mIMEI).append(mIMSI);
			signSB.append(sessionID).append(mCuid).append(IProtocol.ProtocolVersion);
			signSB.append(jsonOfParams).append(REQUEST_KEY);

			String sign = DigestUtils.md5Hex(signSB.toString());
			signSB.delete(0, signSB.length());

			// Clearing after all values are computed means an exception above leaves the earlier
			// headers untouched.
			mHeadersMap.clear();
			mHeadersMap.put("PID", String.valueOf(config.getPid()));
			mHeadersMap.put("MT", MT);
			mHeadersMap.put("DivideVersion", mDivideVersion);
			mHeadersMap.put("SupPhone", mSupPhone);
			mHeadersMap.put("SupFirm", mSupFirm);
			mHeadersMap.put("IMEI", mIMEI);
			mHeadersMap.put("IMSI", mIMSI);

			mHeadersMap.put("SessionId", sessionID);
			mHeadersMap.put("CUID", mCuid);
			mHeadersMap.put("ProtocolVersion", IProtocol.ProtocolVersion);
			mHeadersMap.put("Sign", sign);

		} catch (Exception e) {
			e.printStackTrace();

			throw new ProtocolException(e.getMessage(), e.getClass().getName());
		} catch (Error error) {
			error.printStackTrace();
			throw new ProtocolException(error.getMessage(),error.getClass().getName());
		}

	}

}
