/*
 * Hashes the text's UTF-8 bytes with MD5; any exception, a null text included, returns "".
 */
package com.pelnoria.union.android.util;

import java.security.MessageDigest;

/**
 * MD5 as 32 lower-case hex digits.
 */
public class Md5Code {

    public static String GetMD5Code(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking makes the byte non-negative, so -1 prints as "ff" rather than a
                // sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
