package com.zalriren.snaphomework.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /*
     * Function Name : computeMd5Hash
     * Description : return Base64 encoded string
     */
    public String computeMd5Hash(String str) {
        String base64 = Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        SnapLog.print(base64);
        return base64;
    }

    /*
     * Function Name : computeSHAHash
     * Description : return Base64 encoded string wrapped in fixed prefix and suffix
     */
    public String computeSHAHash(String str) {
        String base64 = Base64.encodeToString(("WorkHome#$%" + str + "Payment&&").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        SnapLog.print(base64);
        return base64;
    }

    /*
     * Function Name : convertPassMd5
     * Params : String password
     * Description : return md5 hex encoded password
     */
    public String convertPassMd5(String password)
    {
        MessageDigest digest ;
        try
        {
            digest = MessageDigest.getInstance("MD5");
            digest.update(password.getBytes(), 0, password.length());
            password = new BigInteger(1, digest.digest()).toString(16);
            while (password.length() < 32) {
                password = "0" +password;
            }
        }
        catch (NoSuchAlgorithmException e) {e.printStackTrace();password=null;}
        return password;
    }

    /**
     * @param base64 to decode
     * @return string in utf8
     * @Description decode String from Base64.
     */
    public String decodeHash(String base64) {
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        String text = new String(data, StandardCharsets.UTF_8);
        String temp = text.replaceAll("WorkHome#\\$%", "").
                replaceAll("Payment&&", "");
        SnapLog.print(temp);
        return temp;
    }
}
