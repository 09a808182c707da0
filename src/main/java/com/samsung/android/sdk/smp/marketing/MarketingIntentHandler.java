/*
 * Turns notification clear and click intents for a marketing message into activity launches and
 * feedback records. The two click handlers read up to five action bundles, stored as "click_link0"
 * to "click_link4". They try each one in order through launchActivity until one starts, and an
 * "ignore" action records IGNORED instead. handleClick marks the message gone before launching and
 * reports CLICKED. handleFeedbackClick leaves the message unmarked and reports the event code
 * carried in the intent.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.PushEventType;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.display.DisplayType;

public abstract class MarketingIntentHandler {
    public static final String TAG = "q";

    /**
     * Builds a direct-run landing intent and starts it. It returns true only when startActivity
     * returns normally. A null intent, or any exception such as ActivityNotFoundException, gives
     * false, so the callers move on to their next action.
     */
    public static boolean launchActivity(Context context, String mid, MarketingAction action,
            boolean feedback, boolean pLink) {
        try {
            Intent landingIntent = new LandingIntentFactory(LandingIntentFactory.RunType.RUN_DIRECT)
                    .getLandingIntent(context, mid, action, false, feedback, pLink);
            if (landingIntent == null) {
                SmpLog.warning(TAG, "fail to launch " + action.getType());
                return false;
            }
            context.startActivity(landingIntent);
            SmpLog.info(TAG, "success to launch " + action.getType());
            return true;
        } catch (Exception e) {
            SmpLog.warning(TAG, "fail to launch " + action.getType() + ". " + e.toString());
        }
        return false;
    }

    public static void handleClear(Context context, Intent intent) {
        String mid = intent.getStringExtra("mid");
        if (TextUtils.isEmpty(mid)) {
            SmpLog.error(TAG, "fail to handle clear. mid null");
            return;
        }
        String marketingType = intent.getStringExtra("marketingType");
        // An absent extra gives -1, and only positive ids are passed to the display type's
        // canDisplay.
        int displayId = intent.getIntExtra("display_id", -1);
        SmpLog.info(TAG, mid, "onClear. type:" + marketingType + ", displayId : " + displayId);

        DisplayType type = DisplayType.createByType(marketingType);
        if (type != null && displayId > 0)
            type.canDisplay(context, displayId);

        // The clear path passes false here, while handleClick passes true for the same call.
        MarketingMessage.markGone(context, mid, false);
        FeedbackManager.addFeedback(context, mid, PushEventType.IGNORED, null);
    }

    public static void handleClick(Context context, Intent intent) {
        String mid = intent.getStringExtra("mid");
        if (TextUtils.isEmpty(mid)) {
            SmpLog.error(TAG, "fail to handle click event. mid null");
            return;
        }
        boolean pLink = intent.getBooleanExtra("p_link", false);
        MarketingMessage.markGone(context, mid, true);

        // The indexes must be contiguous: a missing "click_link2" ends the search even if
        // "click_link3" exists.
        for (int i = 0; i < 5; i++) {
            Bundle bundle = intent.getBundleExtra("click_link" + i);
            if (bundle == null) {
                break;
            }
            MarketingAction action = MarketingAction.fromBundle(bundle);
            // "ignore" ends handling at once with IGNORED, and later actions are not tried.
            if ("ignore".equals(action.getType())) {
                FeedbackManager.addFeedback(context, mid, PushEventType.IGNORED, null);
                return;
            }
            if (launchActivity(context, mid, action, false, pLink)) {
                FeedbackManager.addFeedback(context, mid, PushEventType.CLICKED, action.getType());
                return;
            }
        }
        // Reached when there are no bundles or every launch failed. It is still recorded as
        // CLICKED, with "fail_to_connect_target" as the detail.
        FeedbackManager.addFeedback(context, mid, PushEventType.CLICKED,
                "fail_to_connect_target");
    }

    public static void handleFeedbackClick(Context context, Intent intent) {
        String mid = intent.getStringExtra("mid");
        if (TextUtils.isEmpty(mid)) {
            SmpLog.error(TAG, "fail to handle click event. mid null");
            return;
        }
        boolean pLink = intent.getBooleanExtra("p_link", false);
        // When the extra is absent, fromCode receives code 0.
        PushEventType pushEventType = PushEventType.fromCode(intent
                .getIntExtra("feedback_event", 0));

        for (int i = 0; i < 5; i++) {
            Bundle bundle = intent.getBundleExtra("click_link" + i);
            if (bundle == null) {
                break;
            }
            MarketingAction action = MarketingAction.fromBundle(bundle);
            if ("ignore".equals(action.getType())) {
                FeedbackManager.addFeedback(context, mid, PushEventType.IGNORED, null);
                return;
            }
            // Unlike handleClick, this passes feedback as true to the landing factory, and success
            // reports the intent's own event type.
            if (launchActivity(context, mid, action, true, pLink)) {
                FeedbackManager.addFeedback(context, mid, pushEventType, action.getType());
                return;
            }
        }
        FeedbackManager.addFeedback(context, mid, pushEventType,
                "fail_to_connect_target");
    }

}
