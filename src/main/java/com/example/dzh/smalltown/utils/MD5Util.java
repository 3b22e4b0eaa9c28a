/*
 * Turns text into the hex MD5 of its UTF-8 bytes.
 */
package com.example.dzh.smalltown.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：32位小写 MD5
 */
public class MD5Util {

    public static String md5Code(String plainText) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plainText.getBytes("UTF-8"));
            // %032x keeps the leading zeros that BigInteger drops, so a digest starting with byte
            // 0x0a still yields 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
