/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex.
 */
package com.fenvomex.songzy.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密
 */
public class Md5 {

    /**
     * 32 lowercase hex chars of the MD5 of the UTF-8 bytes.
     */
    public static String md5Decode32(String content) {
        try {
            // The UTF-8 bytes are hashed explicitly, so the result does not depend on the
            // platform's default charset.
            byte[] hash = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : hash) {
                // b & 0xff turns a byte of -1 into 255, giving "ff" rather than a sign-extended
                // value; %02x pads 10 to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is wrapped as
            // unchecked.
            throw new RuntimeException(e);
        }
    }
}
