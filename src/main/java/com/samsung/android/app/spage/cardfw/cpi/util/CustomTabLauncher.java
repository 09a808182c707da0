package com.samsung.android.app.spage.cardfw.cpi.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import com.samsung.android.app.spage.log.AppLog2;

/** Opens a card's web page in a custom tab, with the card's toolbar colour where one is set. */
public final class CustomTabLauncher {

    private final int cardId;
    private final Uri uri;
    private Integer toolbarColor;

    public CustomTabLauncher(int cardId, Uri uri) {
        this.cardId = cardId;
        this.uri = uri;
    }

    /** The toolbar's colour, as Color.parseColor reads it ("#000000"). */
    public CustomTabLauncher setToolbarColor(String color) {
        this.toolbarColor = Color.parseColor(color);
        return this;
    }

    public void launch(Context context) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        if (toolbarColor != null) {
            builder.setDefaultColorSchemeParams(
                    new CustomTabColorSchemeParams.Builder().setToolbarColor(toolbarColor).build());
        }
        CustomTabsIntent customTabsIntent = builder.build();
        if (!(context instanceof Activity)) {
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            AppLog2.debug("CustomTabLauncher", "launch", cardId, uri);
            customTabsIntent.launchUrl(context, uri);
        } catch (ActivityNotFoundException e) {
            AppLog2.error("CustomTabLauncher", e, "no browser for", uri);
        }
    }
}
