package com.zalreza.loginlibrary.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with PKCS5 padding. The text form is Base64 of a random 16-byte IV followed by the
 * cipher text; the key is the SHA-256 of the shared secret. The envelope of every request and
 * response (JsonData) and the stored password use it.
 */
public class EncryptionService {
    private static final String SECRET = "com.zalreza.loginlibrary.envelope";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String text) {
        return encrypt(text.getBytes(StandardCharsets.UTF_8), SECRET);
    }

    public static String decrypt(String text) {
        return new String(decryptByte(text), StandardCharsets.UTF_8);
    }

    /**
     * The same text form for raw bytes, as a gzip-compressed response body.
     */
    public static String encryptByte(byte[] data) {
        return encrypt(data, SECRET);
    }

    public static byte[] decryptByte(String text) {
        return decryptByte(text, SECRET);
    }

    static String encrypt(byte[] data, String secret) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(secret), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] result = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return Base64.getEncoder().encodeToString(result);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] decryptByte(String text, String secret) {
        try {
            byte[] data = Base64.getDecoder().decode(text.trim());
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(secret), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            throw new IllegalArgumentException("Not an encrypted text", e);
        }
    }

    private static SecretKeySpec key(String secret) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8)), "AES");
    }
}
