/*
 * Signs a string with HMAC-SHA256 under a UTF-8 secret and returns the 32-byte digest as 64
 * lowercase hex characters. If the algorithm, key or encoding is rejected, it logs the error and
 * returns null.
 */
package com.samsung.android.mas.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSha256Encoder {
    public static String hmacSha256Hex(String secret, String baseString){
        try {
            Mac sha256HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes("utf-8"), "HmacSHA256");
            sha256HMAC.init(secretKey);
            byte[] digested = sha256HMAC.doFinal(baseString.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();

            for (byte b : digested){
                // Masking maps signed bytes to 0–255, so -1 becomes 255 and gives "ff"; a value
                // below 16, such as 10, gives "a" and is padded to "0a".
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (InvalidKeyException | NoSuchAlgorithmException | UnsupportedEncodingException e){
            Logger.logErrorWithThrowable("HmacSha256Encoder", e);
            return null;
        }
    }
}
