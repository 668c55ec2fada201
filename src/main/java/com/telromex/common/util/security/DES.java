/*
 * Builds one encrypting and one decrypting cipher, DES in ECB mode with PKCS5 padding, from the
 * fixed key. It then turns UTF-8 text into lowercase hex ciphertext and back.
 */
package com.telromex.common.util.security;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES under the key that the app shares with its server: the server's sessionKey is the user's
 * JSON encrypted here and written as hex.
 */
public class DES {

	private static final String KEY = "telromex";

	private Cipher encryptCipher;
	private Cipher decryptCipher;

	public DES() throws Exception {
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		// DESKeySpec reads the first 8 bytes, and the key string encodes to exactly 8.
		SecretKey key = keyFactory.generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8)));
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, key);
		decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, key);
	}

	/**
	 * Calls on one instance share its Cipher, which is not safe for concurrent use, so both
	 * methods lock the instance.
	 */
	public synchronized String encrypt(String str) throws Exception {
		byte[] bytes = encryptCipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// Masking keeps a negative byte to two digits, so -1 becomes "ff". Padding rounds up
			// to 8-byte blocks, so 5 bytes of text give 16 hex characters and 8 bytes give 32.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	public synchronized String decrypt(String str) throws Exception {
		// Two hex characters make one byte, so an odd last character is dropped; a non-hex pair
		// makes parseInt throw.
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
		}
		// Throws when the bytes are not whole padded blocks under this key.
		return new String(decryptCipher.doFinal(bytes), StandardCharsets.UTF_8);
	}
}
