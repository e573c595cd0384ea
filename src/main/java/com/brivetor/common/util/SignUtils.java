/*
 * Signs a request as the MD5 of content followed by key, encoded as UTF-8, in lowercase hex; any
 * exception yields "".
 */
package com.brivetor.common.util;

import java.security.MessageDigest;

/**
 * 请求签名：内容加密钥的 MD5（32 位小写十六进制）
 */
public class SignUtils {

    public static String sign(String content, String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest((content + key).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Two digits per byte keep leading zeros, e.g. 0x05 gives "05", so the result is
                // always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
