/*
 * Encrypts and decrypts with AES in ECB mode with zero-byte padding. The key string is turned into
 * UTF-8 bytes and used directly as the AES key, so it must be 16, 24 or 32 bytes long or
 * cipher.init throws. encrypt returns Base64 text and decrypt takes that text back to a UTF-8
 * string, while decryptBytes works on raw bytes piece by piece.
 */
package com.elnoren.common.config;

import android.util.Base64;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密算法,AES/ECB/ZeroBytePadding
 *
 */
public class AesUtils {

    private static final String placeholderKey = "a";
    /**
     * Chunk length in bytes for decryptBytes: 128 bytes is 8 AES blocks of 16 bytes each.
     */
    private static final int blockSize = 128;

    /**
     * 加密
     *
     * @param key 密钥
     * @param data 明文
     * @return 加密后的数据
     */
    public static String encrypt(String key, String data) throws Exception {
        if (key == null) {
            return null;
        }

        byte[] keyBytes = key.getBytes("utf-8");
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] resultByte = cipher.doFinal(data.getBytes("utf-8"));
        // NO_WRAP gives one line of Base64 with no line breaks.
        return Base64.encodeToString(resultByte, Base64.NO_WRAP);
    }

    /**
     * 解密
     *
     * @param key 密钥
     * @param data 密文
     * @return 明文
     * @throws Exception
     */
    public static String decrypt(String key, String data) throws Exception {
        if (key == null) {
            return null;
        }

        byte[] keyBytes = key.getBytes("utf-8");
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        byte[] resultByte = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(resultByte, "utf-8");
    }

    /**
     * 解密
     *
     * @param key 密钥
     * @param data 密文
     * @return 明文
     * @throws Exception
     */
    public static byte[] decryptBytes(String key, byte[] data) throws Exception {
        int len = data.length;
        int bytesCopied = 0;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] keyBytes = key.getBytes("utf-8");
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        int count = 0;

        // 按blockSize分段解密
        for (; len - bytesCopied > 0; count++) {
            byte[] buff = null;
            if (len - bytesCopied > blockSize) {
                buff = cipher.doFinal(data, bytesCopied, blockSize);
            } else {
                buff = cipher.doFinal(data, bytesCopied, (len - bytesCopied));
            }
            byteArrayOutputStream.write(buff, 0, buff.length);
            // The next offset comes from the chunk count, so for 300 bytes it goes 128, 256, then
            // 384, which ends the loop.
            bytesCopied = (count + 1) * blockSize;
        }

        byte[] wholeBytes = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return wholeBytes;
    }
}
