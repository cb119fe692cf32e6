/*
 * Encrypts and decrypts whole byte arrays with Triple DES in ECB mode with PKCS5 padding. Both
 * directions build the key the same way.
 */
package com.valbedor.facekey.other;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * triple des util.
 * 
 */
public class TripleDesUtil {

    private static Key toDesKey(byte[] key) throws Exception {

        // DESedeKeySpec needs at least 24 key bytes and uses only the first 24. A shorter key
        // throws.
        DESedeKeySpec keySpec = new DESedeKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");

        Key secretKey = keyFactory.generateSecret(keySpec);

        return secretKey;
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {

        Key desKey = toDesKey(key);

        // PKCS5 padding rounds the output up to the next multiple of 8: 13 bytes become 16, and 16
        // become 24. In ECB mode, equal 8-byte input blocks give equal output blocks.
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // Decryption fails if the data was not produced with the same key and padding, because the
        // padding check at the end will not pass.
        cipher.init(Cipher.DECRYPT_MODE, desKey);

        return cipher.doFinal(data);
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {

        Key desKey = toDesKey(key);

        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, desKey);

        return cipher.doFinal(data);
    }
}
