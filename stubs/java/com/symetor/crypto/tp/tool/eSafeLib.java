package com.symetor.crypto.tp.tool;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for eSafeLib, the closed security library of the bank's SDK. Built on the app's eSafe
 * key, it gives the identifiers of a security request and opens what the bank server encrypted for
 * this app. The scheme here is plain: SYS_CODE is the key's id, the first 4 bytes of its SHA-256 in
 * hex; the server encrypts with AES/CBC/PKCS5Padding under the first 16 bytes of that SHA-256, the
 * random IV ahead of the cipher text, all in Base64. The app name is the package, the MP code the
 * device model; no IMEI or position is read (null).
 */
public class eSafeLib {

	private final Context context;
	private final byte[] key;

	public eSafeLib(Context context, String eSafeKey) {
		this.context = context;
		try {
			key = MessageDigest.getInstance("SHA-256").digest(eSafeKey.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getSYS_CODE() {
		return String.format("%02X%02X%02X%02X", key[0], key[1], key[2], key[3]);
	}

	public String getAPP_NAME() {
		return context.getPackageName();
	}

	public String getMP_CODE() {
		return Build.MODEL;
	}

	public String getVersion() {
		return "1.0";
	}

	public String getIMEI() {
		return null;
	}

	public String getGPS() {
		return null;
	}

	/** The plain text of what the server encrypted for this key, or null if it does not open. */
	public String tranDecrypt(String data) {
		try {
			byte[] sealed = Base64.decode(data, Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"),
					new IvParameterSpec(sealed, 0, 16));
			return new String(cipher.doFinal(sealed, 16, sealed.length - 16), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}
}
