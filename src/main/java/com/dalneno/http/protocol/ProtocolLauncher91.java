/*
 * Builds the request header map for one channel and signs it. initHeader gathers the app version
 * name, device model, OS release, IMEI, CUID, configured PID and channel, and the locale, then
 * concatenates them with the request JSON and a fixed key to compute a Sign digest, and stores
 * everything in mHeadersMap. getHeaders returns that same map, so initHeader must run first and
 * each later call replaces its contents. Any Exception or Error is rethrown as ProtocolException,
 * with the original class name as desc.
 */
package com.dalneno.http.protocol;

import android.content.Context;
import android.os.Build;

import com.dalneno.http.Corgi;
import com.dalneno.http.HttpConfiguration;
import com.dalneno.http.des.Des2;
import com.dalneno.http.encrypt.DigestUtils;
import com.dalneno.http.exception.ProtocolException;
import com.dalneno.http.util.AppUtil;
import com.dalneno.http.util.PhoneUtil;
import com.dalneno.http.util.Util;

import java.util.HashMap;
import java.util.Locale;

public class ProtocolLauncher91 implements IProtocol {

    /**
     * Written only by initHeader and handed out as-is by getHeaders, so callers hold a live
     * reference; it stays empty until initHeader succeeds.
     */
    private HashMap<String, String> mHeadersMap = new HashMap<String, String>();

    private static final String REQUEST_KEY = "REQUEST_KEY_PLACEHOLDER";

    /**
     * Read once when the object is created, so a later change of the default locale is not picked
     * up by this instance.
     */
    private String locale = Locale.getDefault().toString();

    @Override
    public HashMap<String, String> getHeaders() {
        return mHeadersMap;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initHeader(Context ctx, String jsonOfParams) throws ProtocolException {
        // StringBuilder.append on a null String appends the text "null", so null is turned into an
        // empty string to keep it out of the signed text.
        if (jsonOfParams == null)
            jsonOfParams = "";
        HttpConfiguration config = Corgi.getInstance().getConfiguration();
        try {
            String mDivideVersion = Util.utf8URLencode(AppUtil.getVersionName(ctx));
            // Model, OS release and IMEI are URL-encoded, turned into bytes with the platform
            // default charset and passed through Des2.encode; the encoded results, not the raw
            // values, are both signed and sent.
            String mSupPhone = Des2.encode(Des2.KEY, Des2.DESIV, Util.utf8URLencode(Build.MODEL)
                    .getBytes());
            String mSupFirm = Des2.encode(Des2.KEY, Des2.DESIV,
                    Util.utf8URLencode(Build.VERSION.RELEASE).getBytes());
            String mIMEI = Des2.encode(Des2.KEY, Des2.DESIV, Util
                    .utf8URLencode(PhoneUtil.getIMEI(ctx)).getBytes());

            // The CUID is derived from the already encoded IMEI, and any "|" left after
            // URL-encoding becomes "%7c".
            String mCuid = Util.utf8URLencode(AppUtil.getCuid(ctx, mIMEI));
            mCuid = mCuid.replace("|", "%7c");
            String sessionID = Util.utf8URLencode("");
            String channelID = config.getChannelId();
            StringBuilder signSB = new StringBuilder();
            // The server-side check depends on this exact order; HeaderVerson and CountryCode are
            // sent but not signed.
            signSB.append(config.getPid()).append(MT).append(mDivideVersion).append(mSupPhone).append(mSupFirm)
                    .append(mIMEI).append(sessionID).append(mCuid).append(ProtocolVersion).append(channelID).append(locale)
                    .append(jsonOfParams).append(REQUEST_KEY);
            String sign = DigestUtils.md5Hex(signSB.toString());
            signSB.delete(0, signSB.length());
            // The map is cleared only after every value is computed, so a failure while gathering
            // values leaves the previous headers in place.
            mHeadersMap.clear();
            mHeadersMap.put("PID", config.getPid());
            mHeadersMap.put("MT", MT);
            mHeadersMap.put("DivideVersion", mDivideVersion);
            mHeadersMap.put("SupPhone", mSupPhone);
            mHeadersMap.put("SupFirm", mSupFirm);
            mHeadersMap.put("IMEI", mIMEI);
            mHeadersMap.put("SessionId", sessionID);
            mHeadersMap.put("CUID", mCuid);
            mHeadersMap.put("ProtocolVersion", ProtocolVersion);
            mHeadersMap.put("ChannelID", channelID);
            mHeadersMap.put("Language", locale);
            mHeadersMap.put("HeaderVerson", "2.0");
            mHeadersMap.put("Sign", sign);
            mHeadersMap.put("CountryCode", config.getCountryCode());
        } catch (Exception e) {
            e.printStackTrace();
            // The cause's class name goes into desc so callers can tell what failed, for example a
            // missing permission when reading the IMEI.
            throw new ProtocolException(e.getMessage(), e.getClass().getName());
        }catch (Error error){
            throw new ProtocolException(error.getMessage(),error.getClass().getName());
        }

    }
}
