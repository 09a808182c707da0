/*
 * Hashes a string with SHA-256, with or without a fixed suffix appended first, and returns the
 * digest as lowercase hex, or null for empty input.
 */
package com.samsung.android.app.spage.common.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility class for hashing data.
 */
public abstract class HashUtils {

    public static String sha256(String strData) {
        return hashWithOptionalSalt(strData, true);
    }

    public static String hashWithOptionalSalt(String strData, boolean salt) {
        // Null or empty input returns null rather than a digest.
        if (TextUtils.isEmpty(strData)) {
            return null;
        }

        if (salt) {
            // The suffix is added before hashing, so salted and unsalted digests of the same input
            // differ.
            strData += "SALT_PLACEHOLDER";
        }

        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("SHA-256");
            mDigest.update(strData.getBytes(StandardCharsets.UTF_8));
            byte[] digest = mDigest.digest();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Adding 0x100 always gives three hex digits and substring(1) keeps the last two,
                // so byte 0x0a becomes "10a" and then "0a"; the 32 digest bytes give 64
                // characters.
                hex.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }

            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when SHA-256 is unavailable; the caller then gets null.
        return null;
    }
}
