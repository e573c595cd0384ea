/*
 * Turns a string into the lowercase hexadecimal MD5 digest of its UTF-8 bytes, or into the decimal
 * String.hashCode if the digest fails.
 */
package com.brivetor.logging;

import java.security.MessageDigest;

/**
 * 字符串摘要，用作地址对应的缓存文件名
 */
public class StringHashUtil {

	/**
	 * 返回 MD5 的 32 位十六进制串
	 */
	public static String hash(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// The fallback can be negative and is shorter than 32 characters.
			return String.valueOf(text.hashCode());
		}
	}
}
