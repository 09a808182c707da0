/*
 * Opens web links and this app's policy page from ad views, and builds underlined, colored link
 * text whose click opens that policy page. openUrl and openPolicyPage each build an Intent. When
 * the caller says the keyguard is locked, the Intent goes to startActivityAfterUnlock, which
 * queues it as a PendingIntent to run after unlock. Otherwise the Intent starts at once through
 * the stored Context.
 */
package com.samsung.android.mas.internal.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.SemKeyguardManagerKt;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.samsung.android.mas.utils.Logger;

public class AdLinkManager {

    /**
     * Used to start every activity, to read this app's package name and to reach the keyguard
     * service; whether it is an Activity decides the task flag in openPolicyPage.
     */
    private final Context context;

    public AdLinkManager(Context context) {
        this.context = context;
    }

    /**
     * Wraps the whole of text in one clickable span and returns null if either argument is null. A
     * click sends urlText to openPolicyPage, not openUrl.
     */
    public Spannable createLinkText(String text, String urlText, final int color) {
        if (text == null || urlText == null) {
            Logger.logDebug("AdLinkManager", "str is null or link url is null");
            return null;
        }

        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(createClickableSpan(urlText, color), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private ClickableSpan createClickableSpan(final String url, final int color) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPolicyPage(url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Runs after super.updateDrawState, so the underline and the given color replace
                // the default link styling that call applies.
                ds.setUnderlineText(true);
                ds.setColor(color);
            }
        };
    }

    public void openUrl(String url) {
        openUrl(url, false);
    }

    public void openUrl(String url, boolean isKeyguardLocked) {
        try {
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is added whatever the Context type, so a non-Activity Context can start the
            // browser.
            browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isKeyguardLocked) {
                startActivityAfterUnlock(browser);
            } else {
                context.startActivity(browser);
            }
        } catch (ActivityNotFoundException e) {
            // Reached when no activity handles the view intent, either on the direct start or on
            // the immediate start inside startActivityAfterUnlock; a chooser is shown instead, and
            // NEW_TASK goes on the chooser intent.
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Intent intent = Intent.createChooser(browser, null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openPolicyPage(String url) {
        openPolicyPage(url, false);
    }

    public void openPolicyPage(String url, boolean isKeyguardLocked) {
        // setPackage keeps this action inside this app's own package; there is no catch here, so
        // an ActivityNotFoundException reaches the caller.
        Intent privacyIntent = new Intent("com.samsung.android.mas.OPEN_POLICY_PAGE");
        privacyIntent.setPackage(context.getPackageName());
        privacyIntent.putExtra("PrivacyUrl", url);
        // An Activity context can start within its own task; any other context needs NEW_TASK.
        if (!(context instanceof Activity)) {
            privacyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (isKeyguardLocked) {
            startActivityAfterUnlock(privacyIntent);
        } else {
            context.startActivity(privacyIntent);
        }
    }

    private void startActivityAfterUnlock(Intent intent) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(
                Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for intents that
            // differ only in extras, so a later queued policy url replaces an earlier one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Intent extras = new Intent().putExtra("showCoverToast", true)
                    .putExtra("ignoreKeyguardState", true)
                    .putExtra("runOnCover", false);
            try {
                SemKeyguardManagerKt.semSetPendingIntentAfterUnlock(keyguardManager, pendingIntent, extras);
                return;
            } catch (SecurityException e) {
                Logger.logError("AdLinkManager",
                        "Requires CONTROL_KEYGUARD permission : " + e);
            }
        }
        // Reached when the keyguard service is unavailable or the CONTROL_KEYGUARD call is
        // refused, so the activity starts at once whatever the lock state.
        context.startActivity(intent);
    }
}
