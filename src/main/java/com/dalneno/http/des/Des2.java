package com.dalneno.http.des;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES-CBC encoding of the launcher protocol's device headers, given as Base64 text that fits in a
 * header.
 */
public class Des2 {
    public static final String KEY = "c0rg1h3d";
    public static final byte[] DESIV = {1, 2, 3, 4, 5, 6, 7, 8};

    public static String encode(String key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))),
                new IvParameterSpec(iv));
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }
}
