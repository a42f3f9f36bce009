/*
 * Encrypts a UTF-8 string with RSA, using a Base64-encoded X.509 public key. It returns the
 * ciphertext as Base64, or null if decoding, key parsing or encryption fails.
 */
package com.zalriren.snaphomework.ccavenue.utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {

    public static String encrypt(String plainText, String publicKeyString) {
        try {
            // Decode public key from base64
            byte[] publicKeyBytes = Base64.decode(publicKeyString, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);

            // Encrypt
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding caps the input at the key size minus 11 bytes. With a 2048-bit
            // key that is 256 − 11 = 245 bytes; longer input throws and the method returns null.
            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));

            // Base64.DEFAULT breaks the output into lines of 76 characters, so 256 bytes of
            // ciphertext become 344 characters with embedded newlines.
            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
