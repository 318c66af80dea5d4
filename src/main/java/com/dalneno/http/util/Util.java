/*
 * Static helpers for the HTTP layer: percent-encoding of non-ASCII text, the business number from
 * a url's last path segment, body parameters packed as JSON text, and the type of the active
 * network. The string helpers answer empty or malformed input with a neutral value ("" or 0)
 * instead of throwing.
 */
package com.dalneno.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Util {

    /**
     * Network type as APM records it.
     */
    public enum NetState {
        /**
         * value() is the number stored for each type, so these numbers must stay as they are even
         * if constants are reordered.
         */
        NONE(0), WIFI(1), MOBILE(2), OTHER(3);

        private final int value;

        NetState(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Percent-encodes the UTF-8 bytes of the characters outside printable ASCII; the rest, URLs'
     * ':' and '/' among them, stay as they are. null gives "".
     */
    public static String utf8URLencode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c > 0x20 && c < 0x7f) {
                sb.append(c);
                continue;
            }
            // A surrogate pair is encoded as one code point, e.g. U+1F600 gives %F0%9F%98%80; a
            // lone surrogate is encoded by itself.
            int end = Character.isHighSurrogate(c) && i + 1 < text.length() ? i + 2 : i + 1;
            for (byte b : text.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                sb.append('%').append(String.format("%02X", b & 0xff));
            }
            // Moves i to the pair's last char, so the loop's i++ lands past the pair.
            i = end - 1;
        }
        return sb.toString();
    }

    /**
     * The business number that ends the url's path, e.g. .../otheraction/9001 gives 9001; 0 when
     * the last segment is no number.
     */
    public static int getInNumberByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        String path = url;
        // The query is cut first, so ".../9001?x=1" still gives 9001.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // lastIndexOf gives -1 when there is no '/', so +1 takes the whole path; a trailing '/'
        // leaves an empty segment, which parses as 0.
        return strToInt(path.substring(path.lastIndexOf('/') + 1));
    }

    public static int strToInt(String text) {
        try {
            // trim accepts " 42 "; null, an empty string, non-digits and numbers beyond int range
            // all end in the catch and give 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The body parameters as one JSON object's text, "" when there are none.
     */
    public static String convertToJsonFormat(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with an empty or null key are skipped.
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            try {
                // With org.json, a null value removes the key instead of storing JSON null.
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    public static NetState getNetState(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetState.NONE;
        }
        // Only a connected network gets this far; any type other than Wi-Fi or mobile, such as
        // Ethernet, is OTHER.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetState.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetState.MOBILE;
        }
        return NetState.OTHER;
    }
}
