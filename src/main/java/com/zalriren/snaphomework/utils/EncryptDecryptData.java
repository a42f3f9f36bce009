/*
 * Converts strings to and from Base64-encoded AES-CBC ciphertext. encrypt and decrypt derive a
 * 32-byte key from the password through getKey and share a fixed zero-filled 16-byte IV, so text
 * encrypted by one is recovered by the other with the same password. Checked crypto failures in
 * those two are printed and yield an empty string. encryptHiNonuData instead uses the password and
 * salt bytes directly as key and IV, and rethrows any failure.
 */
package com.zalriren.snaphomework.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDecryptData {

    public static String decrypt(String password, String msg) {
        // An empty password or message throws NullPointerException with a message instead of
        // returning. A null argument fails on length() with the same exception type.
        if (password.length() == 0)
            throw new NullPointerException("Snap no password entered");
        if (msg.length() == 0)
            throw new NullPointerException("Please give text");
        try {
            SecretKey key = getKey(password);
            // The IV must match the one used in encrypt byte for byte; otherwise the first 16
            // bytes of plaintext come out wrong.
            final byte[] iv = new byte[16];

            Arrays.fill(iv, (byte) 0x00);
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);

            // Base64.DEFAULT decoding accepts the line breaks that encrypt's DEFAULT encoding
            // inserts into long output.
            byte[] encrypted = Base64.decode(msg, Base64.DEFAULT);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            byte[] decrypted = cipher.doFinal(encrypted);

            return new String(decrypted);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String encrypt(String password, String msg) {
        if (password.length() == 0)
            throw new NullPointerException("Snap no password entered");
        if (msg.length() == 0)
            throw new NullPointerException("Snap No text found");
        try {
            SecretKey key = getKey(password);

            byte[] data = msg.getBytes(StandardCharsets.UTF_8);

            final byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            // Encrypt.

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
            // PKCS7 padding always adds 1 to 16 bytes before encryption. So a 5-byte message gives
            // 16 bytes of ciphertext, and a 16-byte message gives 32.
            byte[] encrypted = cipher.doFinal(data);

            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String encryptHiNonuData(String plainText, String password, String salt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // The password bytes must be 16, 24 or 32 long to form an AES key, and the salt bytes
            // must be exactly 16 to serve as the IV. Otherwise init throws, and the exception is
            // wrapped in a RuntimeException.
            byte[] decode = password.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(decode, "AES");

            IvParameterSpec ivParameterSpec = new IvParameterSpec(salt.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

            byte[] encrypted = cipher.doFinal(plainText.getBytes());

            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    private static SecretKeySpec getKey(String password) {
        // 32-byte AES key: password bytes, zero-padded or truncated
        int keySize = 32;

        byte[] keyBytes = new byte[keySize];
        Arrays.fill(keyBytes, (byte) 0x00);

        byte[] passwordBytes = password.getBytes(StandardCharsets.UTF_8);
        // Copies the shorter of the two lengths. A 3-byte password fills the first 3 key bytes and
        // leaves the remaining 29 as zero; a 40-byte password keeps only its first 32 bytes.
        int length = passwordBytes.length < keyBytes.length ? passwordBytes.length : keyBytes.length;
        System.arraycopy(passwordBytes, 0, keyBytes, 0, length);
        return new SecretKeySpec(keyBytes, "AES");
    }
}
