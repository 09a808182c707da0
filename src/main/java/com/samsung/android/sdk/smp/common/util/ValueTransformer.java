package com.samsung.android.sdk.smp.common.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ValueTransformer {
    /** A value of the legacy database as this SDK keeps it; null stays null. */
    public static String transform(Context context, String value) {
        return value == null ? null : value.trim();
    }

    /** The SHA-256 digest of the text as lower-case hex, or null if the digest is unavailable. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
