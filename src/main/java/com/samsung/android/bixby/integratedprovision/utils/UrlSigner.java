package com.samsung.android.bixby.integratedprovision.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a link of the provisioning's content server so that it is good until a time: the link
 * with its expiry (Expires, in seconds) and the HMAC-SHA256 of both (Signature). The signing key
 * is kept empty, as the code hides it; signing then fails, and the callers keep the link unsigned.
 */
public class UrlSigner {
    private static final String SIGNING_KEY = "";

    public static String sign(Context context, String url, Date expiration) throws GeneralSecurityException {
        String expiring = url + (url.contains("?") ? "&" : "?") + "Expires=" + expiration.getTime() / 1000;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SIGNING_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] signature = mac.doFinal(expiring.getBytes(StandardCharsets.UTF_8));
        return expiring + "&Signature=" + Base64.encodeToString(signature, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
