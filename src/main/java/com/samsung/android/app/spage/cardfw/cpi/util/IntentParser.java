package com.samsung.android.app.spage.cardfw.cpi.util;

import android.content.Intent;

import com.samsung.android.app.spage.log.AppLog2;

import java.net.URISyntaxException;

/**
 * Turns a card's link (an intent URI, "intent:...#Intent;...;end", or a plain URI) into the intent
 * it names; null where the link can't be read.
 */
public final class IntentParser {

    private IntentParser() {
    }

    public static Intent parse(String link) {
        try {
            return Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            AppLog2.warn("IntentParser", "bad link", link);
            return null;
        }
    }
}
