/*
 * Converts bytes to lower-case hex text and back, and decrypts DES in CBC mode with PKCS5 padding
 * under the fixed key and IV. DesUtils and DigestUtils reuse the hex helpers.
 */
package com.dalneno.http.des;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Bodies of BodyEncryptType 2 arrive as hex text of DES-CBC bytes under this key and IV.
 */
public class DESProtocol {
    public static final String KEY = "c0rg1b0d";
    public static final byte[] IV = {8, 7, 6, 5, 4, 3, 2, 1};

    /**
     * Lower-case hex text, the inverse of hexStringToBytes.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // & 0xff maps a negative byte into 0..255, so -1 prints as ff and not as a
            // sign-extended value.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        String text = hex.trim();
        // Integer division drops an odd last character; e.g. "0a1" gives one byte, 0x0a.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A pair that is not hex makes parseInt throw NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static byte[] decryptDES(byte[] data) throws Exception {
        // A new Cipher on each call, so calls share no cipher state; bad padding or a wrong key
        // usually fails in doFinal.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))),
                new IvParameterSpec(IV));
        return cipher.doFinal(data);
    }
}
