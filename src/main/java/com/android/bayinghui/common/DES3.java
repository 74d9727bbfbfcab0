/*
 * Every call builds a new Cipher and key, so encode keeps no state between calls.
 */
package com.android.bayinghui.common;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (CBC, PKCS5 padding, Base64 text) of the request "content"; the server decodes it with
 * the same key and iv.
 */
public class DES3 {

	private final static String secretKey = "bayinghui@android#2014v2";
	/**
	 * Must be 8 bytes, the DESede block length that CBC needs.
	 */
	private final static String iv = "01234567";
	private final static String encoding = "utf-8";

	public static String encode(String plainText) throws Exception {
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv.getBytes()));
		byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
		// NO_WRAP keeps the output on one line with no line breaks.
		return Base64.encodeToString(encryptData, Base64.NO_WRAP);
	}

	private static Key key() throws Exception {
		// DESedeKeySpec takes the first 24 bytes of the key text and throws InvalidKeyException if
		// there are fewer.
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
		return SecretKeyFactory.getInstance("desede").generateSecret(spec);
	}
}
