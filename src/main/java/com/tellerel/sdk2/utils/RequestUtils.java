/*
 * AES encryption of request values under one fixed key, MD5 hex digests, and Unix time in seconds;
 * aesEcbDecode only reverses aesEcb when both use that key.
 */
package com.tellerel.sdk2.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.security.MessageDigest;
import java.util.Base64;

public class RequestUtils {
    /**
     * 请求参数 value 的 AES 密钥(16 位)
     */
    private static final String AES_KEY = "AES_KEY_PLACEHLD";

    /**
     * AES/ECB/PKCS5Padding 加密，返回 Base64
     */
    public static String aesEcb(String text) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")));
    }

    /**
     * aesEcb 的解密
     */
    public static String aesEcbDecode(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), "UTF-8");
    }

    /**
     * A new Cipher is made per call, since instances hold state; the key must encode to 16, 24 or
     * 32 bytes, or init throws.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"));
        return cipher;
    }

    /**
     * 32 位小写 md5
     */
    public static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            // %02x keeps leading zeros and prints negative bytes as unsigned, so 0x0a gives 0a and
            // -1 gives ff.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * 当前时间(秒)
     */
    public static String getTime() {
        // Integer division drops the milliseconds, so 12999 ms gives 12.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
