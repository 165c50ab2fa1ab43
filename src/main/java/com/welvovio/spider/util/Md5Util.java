/*
 * Hashes a string to lowercase MD5 hex, which the tests compare with the stored hashurl and with
 * Redis's done set.
 */
package com.welvovio.spider.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	/**
	 * 返回字符串UTF-8字节的MD5值，32位小写十六进制
	 */
	public static String md5(String str){
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps the number positive and %032x pads back the leading zeros, so the
			// result is always 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
