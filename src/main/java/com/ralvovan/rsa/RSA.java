package com.ralvovan.rsa;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encryption of the cryptType 1 result. RSASetup binds the session to the customer, the
 * device serial number and the public key file; RSAEncrypt then encrypts with AES-128 in CBC mode
 * under the first 16 bytes of SHA-256(customInfo | serialNo | key file) and writes a random IV
 * followed by the cipher text, at most 32 bytes more than the plain text.
 */
public class RSA {

	private byte[] key;

	public int RSASetup(byte[] customInfo, byte[] serialNo, String pem) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(customInfo);
			digest.update(serialNo);
			digest.update(pem.getBytes("UTF-8"));
			key = Arrays.copyOf(digest.digest(), 16);
			return 0;
		} catch (Exception e) {
			key = null;
			return -1;
		}
	}

	/** Encrypts plain into out and returns the number of bytes written, 0 when it cannot. */
	public int RSAEncrypt(byte[] plain, byte[] out) {
		if (key == null) {
			return 0;
		}
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			byte[] sealed = cipher.doFinal(plain);
			if (iv.length + sealed.length > out.length) {
				return 0;
			}
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(sealed, 0, out, iv.length, sealed.length);
			return iv.length + sealed.length;
		} catch (GeneralSecurityException e) {
			return 0;
		}
	}
}
