/*
 * Hashes a byte array with MD5 and returns it as lowercase hex, or null when anything throws.
 */
package com.telrenix.preagi.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要，返回小写十六进制字符串
 */
public class MD5 {

    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(buffer);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned, so -1 gives "ff" and every byte gives
                // exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
