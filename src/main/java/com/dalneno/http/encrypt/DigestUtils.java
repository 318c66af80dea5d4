package com.dalneno.http.encrypt;

import com.dalneno.http.des.DESProtocol;

import java.security.MessageDigest;

public class DigestUtils {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes of data.
     */
    public static String md5Hex(String data) {
        try {
            return DESProtocol.bytesToHexString(MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
