/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding under one fixed key, moving
 * bytes as lower-case hex through DESProtocol's helpers. Both ciphers are built once in the
 * constructor and reused for every call; Cipher objects are not thread-safe, so one instance
 * should not be used from two threads at once.
 */
package com.nd.android.pandatheme;

import com.dalneno.http.des.DESProtocol;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES of the info file's text, written as hex.
 */
public class DesUtils {
    private static final String KEY = "pthem3dx";

    private final Cipher encryptCipher;
    private final Cipher decryptCipher;

    public DesUtils() throws Exception {
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8")));
        encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    public String encrypt(String text) throws Exception {
        // The output is a whole number of 8-byte blocks: e.g. 5 bytes of text pad to 8 and give 16
        // hex characters.
        return DESProtocol.bytesToHexString(encryptCipher.doFinal(text.getBytes("UTF-8")));
    }

    public String decrypt(String hex) throws Exception {
        // doFinal resets the cipher, so it is ready for the next call.
        return new String(decryptCipher.doFinal(DESProtocol.hexStringToBytes(hex)), "UTF-8");
    }
}
