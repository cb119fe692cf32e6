/*
 * Decrypts Base64 ciphertext with the embedded RSA private key and returns the plaintext as UTF-8
 * text. Every call decodes the key and builds a new Cipher, so nothing is cached or shared between
 * calls.
 */
package com.priderex.caesar.sdk.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Opens the values the device-id server encrypts for this SDK (uuid, repScore): Base64 of
 * RSA/ECB/PKCS1Padding under the public half of the key below.
 */
public class RSAUtil {

    /**
     * Base64 of a PKCS#8-encoded RSA private key; decrypt decodes it again on each call.
     */
    private static final String PRIVATE_KEY = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQDuQdA20gkDVtgC9/ZdZGpynbWl4W4lsAXfzvm8ReMJfOWkhqCydDB/vL3PA54B2uHqBFQFoh+Y1q0arvQDzvjzyk9/Ap/Tis1piRxbuNWFTMhVFvhPXbo0nsdPJokW3rf0/LyVHL05ejCDE8m78K1F4tprMpAhPu0QsbvrAD4Pvpdg3jf3eWdUvxtuO3PhynucH3Y90Mb0Eh2EVyobaD0Fp01/8AvOy/9OqVdcNRN+Y8Yix9ElKM2oSAOhWF7eLKOPqS76jm/9GqnuqMTkPeRxSqzfSLOxtMRgYJoMrQvaEvM25LvdbEnqac4ZX3D/XAKJ0F6ouVDSfGo19JcevKDbTmEGLRUSgmMAM3V2sZbfftT84kXiDXSSABvzQX8WzuqVmrn3K7jw3qfcO9l4aFxOe/xtNZKl0pTtQ2RGQkWrsw+27ByzT9SIapSs8RJbdNtNf1/zRsmRukv2VaKw7CpVRiXbDmW76Ilvbr03J/Bh0z+Zi0LjHWd0XgpIEDPvPaJ2lAlCni6b9JKaBNhJ1zc4wEpxVGSiU+/660Ls75SXSXLnPC2GHZIQWc0jpV4MZbh8bCpJZoTDkJkDDG13uISOUbHxdzVrdMuhNAzGmGxumTQfALBUqjrh5DjwlDM5PL+ZQ/82QUP9vH0UwvF8N8/kfhVt1GnCcYB1y7bQ/jSJ1ICrrUevqV67NYMAgVO/IMI1xq1ccf/gQvndNqgSiPo35S8Inp3Ml6aWbt7l58kTxxPtpqSRqxgkZ5gO25t7DyVCzyUK7sBKIONImRR2LNEhps251CymahHNzCEHs1ybuRl7UNhaPa0ZbrUzGRXFY2zRfY1lcf11WUDz3FJJS0yZMYGFe5IIEqRv7uBN5dOJgQJr+MElY5J4r3eCYAa9f+xTUd43EwKDmADTFu+HPtKisZijvoat6/RQvVq1c5qGW9r7zrcOTtamHhPTnI10p/4P1GK2fC0G8b6xVzMUI0zPWg3RgSes8CSjYjo3BDs7ir2/uNeeksYtZYrJiE8T2BIvanO0uczllnKav2/npqxFzuQTwVMNmFlyu6Oj+XKj/pPdDnfUUXU42ELjE87f4jazPD8qJK5H0EPPFoBdnpsueUgdOMeULPbDrsxgjRq0NGEHNi4vSb2u48bLCKGjlTdXAv3zG2pb9H5uXl9uggpBCmt6N19HX+IYjKCcesfbsSvW3iK4IMoxTO8nPseitd6fJS+SWyLTIIuWxPEfRXxAIZpIinvWtj9LZHdU0cFmUV7xPhX1QfQ8dgHyHbUoPiybbQWx3zfifM7q0laO0OW2ya/7AsyFjqU9PA2YTfNi6q4WBP4vrb5SyrJzojs+qUx6uzHcLAGUgzaaTrN4MreDM+gcCAYal7q//azUKeDC202KQeFz0l0QtNAEp6sMz/003H59bUhNj13xinc08qA7ftz+agon2adfwExq6ivb0HaUj04QkW8dfRFVwOOLe76x/ei1gFKWErZ457KOsONZIU9NUQKG2oB8KP1Xx/IAfr/GzceDNyIJ85pjTgMMCHvAqKoED/+jpsR4aozYHWZFsj/ig0qP8BQAAS==";

    /**
     * Any failure, such as bad Base64, a key or padding mismatch or ciphertext of the wrong
     * length, reaches the caller as an exception rather than a null.
     */
    public static String decrypt(String data) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT)));
        // RSA with PKCS#1 v1.5 padding opens a single block per call, so ciphertext longer than
        // the key's size in bytes is rejected by doFinal.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Base64.DEFAULT accepts input that contains line breaks, and the decrypted bytes are read
        // as UTF-8, so the plaintext must be text.
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }
}
