/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 */
package com.elnoren.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    private static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking maps each signed byte to 0..255, and values below 0x10 get a leading zero;
            // for example 0x0a gives "0a" and -1 gives "ff".
            if ((bytes[i] & 0xff) < 0x10) {
                ret.append("0");
            }
            ret.append(Long.toString(bytes[i] & 0xff, 16));
        }

        return ret.toString();
    }

    public static String md5(String src) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(src.getBytes());
            byte[] messageDigest = algorithm.digest();

            return Md5Utils.toHex(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is wrapped so callers need no try block.
            throw new RuntimeException("没有找到 MD5 算法。", e);
        }
    }
}
