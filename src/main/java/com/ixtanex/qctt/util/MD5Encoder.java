/*
 * Hashes the UTF-8 bytes of a string with MD5 and turns any checked exception into a
 * RuntimeException.
 */
package com.ixtanex.qctt.util;

import java.security.MessageDigest;

/**
 * MD5 摘要，32 位小写十六进制
 */
public class MD5Encoder {

	public static String encode(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// Masking to 0..255 with %02x keeps leading zeros: 0x0a prints as 0a and -1 as ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
