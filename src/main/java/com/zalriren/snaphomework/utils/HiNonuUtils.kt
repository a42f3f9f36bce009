/*
 * Builds an encrypted deep link into the hinonu.com service and opens URLs in a browser. makeUrl
 * collects the stored user's phone and password hash from UserInfo, plus any board_id and
 * board_name found in the incoming URL, into a query-style string. It passes that string through
 * encryptData, strips line breaks from the Base64 result, and nests it URL-encoded inside a fixed
 * link. hasHiNonuUrl lets callers decide whether a URL belongs on this path, and openWith launches
 * the result.
 */
package com.zalriren.snaphomework.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.constants.CountryCodes
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.preferences.UserInfo
import java.net.URLEncoder
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class HiNonuUtils {
    companion object {

        /**
         * Encrypts with AES/CBC/PKCS7Padding using the UTF-8 bytes of key and iv, so the key must
         * encode to 16, 24 or 32 bytes and the IV to 16 bytes, or init throws. Any exception is
         * printed and the method returns an empty string instead of throwing.
         */
        @SuppressLint("GetInstance")
        private fun encryptData(data: String, key: String, iv: String): String {
            try {
                val c: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                val keyspec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")

                val ivspec = IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
                c.init(Cipher.ENCRYPT_MODE, keyspec, ivspec)

                val encrypted = c.doFinal(data.toByteArray(Charsets.UTF_8))
                // Base64.DEFAULT wraps its output with line breaks, which is why makeUrl removes
                // every "\n" before using the result.
                return Base64.encodeToString(encrypted, Base64.DEFAULT)

            } catch (e: Exception) {
                e.printStackTrace()

            }
            return ""
        }

        fun hasHiNonuUrl(url: String): Boolean {
            // This is a case-insensitive substring test, so a URL that mentions hinonu.com
            // anywhere, even inside a query value, also matches.
            return url.contains("hinonu.com", true)
        }

        fun makeUrl(
            context: Context,
            nonuUrl: String,
            encryptKey: String,
            aesIV: String
        ): String {
            val userInfo: UserInfo = UserInfo.getInstance(context)
            val params = StringBuilder()
            // The user and hash parameters are added only when a phone number is stored. If
            // CountryCodes returns an empty code, the fixed prefix shown is used instead.
            if (userInfo.phoneNumber.isNotEmpty()) {
                val countryCode = CountryCodes.getCountryCode(context)
                params.append("user=" + (if (countryCode.isNotEmpty()) countryCode else "+91") + userInfo.phoneNumber)
                params.append("&hash=" + MD5().convertPassMd5(userInfo.password))
            }
            // Only board_id and board_name are read from the incoming URL, and its other
            // parameters are dropped.
            val uriAt = Uri.parse(nonuUrl)
            val boardId = uriAt.getQueryParameter("board_id")
            val boardName = uriAt.getQueryParameter("board_name")
            if (boardId != null && boardId.isNotEmpty()) {
                // The "&" is added only when user parameters already exist, so the string never
                // starts with one. For example, with no phone and board_id=7 the result is
                // "board_id=7&board_name=Math".
                if (params.isNotEmpty()) params.append("&")
                params.append("board_id=" + boardId)
                params.append("&board_name=" + boardName)
            }

            val paramsURL = params.toString()

            // If encryption fails, code is empty and the link is still built with an empty
            // shw_hash.
            val encryptedCode: String = encryptData(paramsURL, encryptKey, aesIV)
            val code: String = encryptedCode.replace("\n", "").trim()
            // The inner URL is encoded as a whole so that it travels as the single link parameter.
            // The apn and ibi parameters stay outside it, on the outer URL.
            return "https://app.hinonu.com/?link=" + URLEncoder.encode(
                "https://hinonu.com?type=sign_shw&shw_hash=" + code,
                "UTF-8"
            ) + "&apn=com.hinonu.hinonuapp&ibi=com.hinonu.hinonuapp"
        }

        /**
         * Chrome is tried first. resolveActivity returns null when no activity handles the
         * Chrome-targeted intent, and the code then falls back to any viewer. If startActivity
         * throws, the exception is printed and the application_not_found dialog is shown.
         */
        fun openWith(mContext: Context, url: String) {
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                ).setPackage("com.android.chrome")
                if (null != intent.resolveActivity(mContext.packageManager)) {
                    mContext.startActivity(intent)
                } else {
                    mContext.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ShowDialog(mContext).disPlayDialog(
                    R.string.application_not_found,
                    false,
                    false
                )
            }
        }
    }
}
