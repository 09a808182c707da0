/*
 * Scores whether a Facebook notifications card should appear and holds the notifications and
 * profile pictures that NotificationManager2 delivers. onInitialize registers the model with
 * NotificationManager2 and adds a weakly held auth callback; onRelease undoes both.
 * updateVisibility either adds score rules or, once per batch, asks the manager for notifications.
 * The manager's callbacks fill the list and the profile JSON, and onBatchCompleted clears the
 * request flag, merges picture URLs or drops everything, and then refreshes the card.
 */
package com.samsung.android.app.spage.card.facebook.notification.model;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.facebook.FacebookAuthManager;
import com.samsung.android.app.spage.card.facebook.FacebookAuthManager.FacebookAuthListener;
import com.samsung.android.app.spage.card.facebook.live.model.FacebookLiveCardModel;
import com.samsung.android.app.spage.card.facebook.notification.data.NotificationItem;
import com.samsung.android.app.spage.card.facebook.notification.data.NotificationManager2;
import com.samsung.android.app.spage.card.facebook.notification.data.NotificationManager2.NotificationListener;
import com.samsung.android.app.spage.card.facebook.place.model.FacebookPlacesCardModel;
import com.samsung.android.app.spage.cardfw.core.registry.CardRegistry;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.packages.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.usage.AppUsageManager;
import com.samsung.android.app.spage.cardfw.cpi.util.LaunchUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardModel.SignInState;
import com.samsung.android.app.spage.cardfw.cpi.model.auth.AuthCardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.condition.time.TimeUtils;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;
import com.samsung.android.app.spage.common.internal.IntentDispatcher.ActionCallback;
import com.samsung.android.app.spage.main.oobe.OobeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookNotificationModel extends AuthCardModel implements NotificationListener {
    private static final String TAG = "FacebookNotificationModel";
    /**
     * Replaced wholesale on each load; every "authenticated" score rule below also requires this
     * list to be non-empty.
     */
    private final List<NotificationItem> notifications = new ArrayList<>();
    /**
     * Limits updateVisibility to one outstanding notification request; only onBatchCompleted
     * clears it.
     */
    private boolean placeRequestSent = false;
    /**
     * Kept so onRelease can remove the same listener instance that onInitialize added.
     */
    private FacebookAuthListener authListener;
    /**
     * Keyed by profile id; null means no pictures arrived, which makes refreshAfterBatch discard
     * the notifications too.
     */
    private JSONObject userProfiles;

    public FacebookNotificationModel(int id) {
        super(id, R.string.card_name_facebook_notifications, 1, true, false);
        setPriority(10.0f);
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        AppLog2.info(TAG, "model initialize");
        this.authListener = new AuthCallback(this);
        FacebookAuthManager.getInstance().startListening();
        NotificationManager2.getInstance().register(this);
        FacebookAuthManager.getInstance().addListener(authListener);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Unregisters and removes the same objects onInitialize added, so the managers stop
        // calling back into a released model.
        NotificationManager2.getInstance().unregister(this);
        FacebookAuthManager.getInstance().removeListener(authListener);
        FacebookAuthManager.getInstance().stopListening();
    }

    @Override
    protected void updateVisibility(boolean batchUpdate) {
        FacebookAuthManager authManager = FacebookAuthManager.getInstance();
        if (authManager.isLoggedIn() || authManager.isCardAllowed(getCardId())) {

            // Batch passes only add rules and never send a request, so a batch refresh cannot
            // start another fetch.
            if (batchUpdate) {
                scoreCards();
                scoreAuthCard();
                return;
            }

            // hasAppearanceScore checks the connection, so a disconnected account gets no request
            // and goes to scoreAuthCard instead.
            if (authManager.isAuthComplete() && hasAppearanceScore()) {
                if (!placeRequestSent) {
                    AppLog2.info(TAG, "**** Place Notification Request *****");
                    // Set before requesting so later non-batch passes go to scoreCards until
                    // onBatchCompleted resets it; the requesting pass itself adds no rules.
                    placeRequestSent = true;
                    NotificationManager2.getInstance().requestNotifications();

                    return;
                }
                scoreCards();
                return;
            }
            // Auth incomplete or a zero score leads here; scoreAuthCard itself does nothing once
            // auth is complete.
            scoreAuthCard();
            return;
        }
        addScoreRule(false, 0.0f, 1.0f, 0, "facebook notification auth card visibility denied");
    }

    @Override
    public int getThemeColor() {
        return R.color.fb_primary_color;
    }

    private void clearNotifications() {
        if (!notifications.isEmpty()) {
            this.notifications.clear();
        }

        this.userProfiles = null;
    }

    private boolean hasAppearanceScore() {
        return getAppearanceScore(false) > 0f;
    }

    /**
     * Starts at 0.005 and can only be raised by Math.max, so apart from the forced 1.0 the result
     * is 0, 0.005 or 0.04. For example, a connected account on the non-variant path at 19:30 gets
     * 0.04, but at 12:00 within the first 7 days after OOBE it stays 0.005. With
     * ignoreAuthentication true, a disconnected account is scored as if it were connected.
     */
    public float getAppearanceScore(boolean ignoreAuthentication) {
        float score = 0.005f;
        if (isForcedVisible()) {
            score = 1.0f;
        } else if (!ignoreAuthentication && !FacebookAuthManager.getInstance().isConnected()) {
            score = 0.0f;
        } else {
            // Once more than 7 days have passed since OOBE, the score rises to 0.04 whatever the
            // time of day.
            if (!OobeUtils.isWithinDays(7)) {
                score = Math.max(score, 0.04f);
            }
            if (isVariantEnabled()) {
                if (AppUsageManager.getInstance().getUsageScore("com.facebook.katana") > 0.0f) {
                    score = Math.max(score, 0.04f);
                }
            } else {
                boolean isVisible = TimeUtils.isWithinWindow(7, 0, 8, 59) || TimeUtils.isWithinWindow(18, 0, 20, 59);
                AppLog2.info(TAG, "isVisible: ", Boolean.valueOf(isVisible));
                if (isVisible) {
                    score = Math.max(score, 0.04f);
                }
            }
        }
        return score;
    }

    private void scoreAuthCard() {
        if (!FacebookAuthManager.getInstance().isAuthComplete()) {
            // Logged in uses only this card's score. Logged out takes the highest of this card,
            // the nearby card (1503) and the live card (1502); for example, 0.005, 0.04 and 0 give
            // 0.04, so the auth card shows whenever any of them would.
            float score = FacebookAuthManager.getInstance().isLoggedIn() ? getAppearanceScore(true) : Math.max(Math.max(getAppearanceScore(true), getNearbyCardScore()), getLiveCardScore());
            if (score > 0.0f) {
                addScoreRule(true, score, 1.0f, 21000, "score Auth card for other Other cards appearance condition");
            }
        }
    }

    private float getLiveCardScore() {
        float score = 0.0f;
        try {
            // A ClassCastException from the cast is not caught, so only an
            // IllegalArgumentException from the registry falls back to 0.
            score = ((FacebookLiveCardModel) CardRegistry.getInstance().getCard(1502)).getAppearanceScore(true);
        } catch (IllegalArgumentException e) {
            AppLog2.error(TAG, e, "getLiveCardAppearanceScore()");
        }
        return score;
    }

    private float getNearbyCardScore() {
        try {
            // As with the live card, a registry failure gives 0 so the max in scoreAuthCard
            // ignores this card.
            return ((FacebookPlacesCardModel) CardRegistry.getInstance().getCard(1503)).computeAppearanceScore(true);
        } catch (IllegalArgumentException e) {
            AppLog2.error(TAG, e, "getNearbyCardAppearanceScore()");
            return 0.0f;
        }
    }

    /**
     * The variant path uses the app-usage rule and the other path uses the two clock windows; the
     * promotion and always rules are added either way.
     */
    private void scoreCards() {
        if (isVariantEnabled()) {
            scoreFrequentTime();
        } else {
            scoreMorningWindow();
            scoreEveningWindow();
        }
        scorePromotion();
        scoreAlways();
    }

    private void scorePromotion() {
        // "Authenticated" here means connected and holding at least one notification.
        boolean isAuthenticated = FacebookAuthManager.getInstance().isConnected() && !notifications.isEmpty();
        boolean isInPromotionPeriod = isAuthenticated && PackageUtils.isRecentlyInstalled(getFacebookPackage());
        String str = "102_";
        // The rule tag prefix depends on the variant, for example 102_ versus 502_, and the rule
        // is active only while the Facebook package counts as recently installed.
        addScoreRule(isInPromotionPeriod, 0.01f, 1.0f, 21000, new StringBuilder().append(isVariantEnabled() ? str : "502_").append("Facebook Notification - promotion period 7 days from install").toString());
        str = "101_";
        // Active for an authenticated account once the 7-day OOBE window has passed.
        addScoreRule(isAuthenticated && !OobeUtils.isWithinDays(7), 0.01f, 1.0f, 21000, new StringBuilder().append(isVariantEnabled() ? str : "501_").append("Facebook Notification - promotion period 7 days from oobe").toString());
    }

    private void scoreMorningWindow() {
        boolean isAuthenticated = FacebookAuthManager.getInstance().isConnected() && !notifications.isEmpty();
        addScoreRule(TimeUtils.isWithinWindow(7, 0, 8, 59) && isAuthenticated, 0.04f, 1.0f, 21000, "503_Facebook Notification - score from 7.00 AM to 8.59 AM");
    }

    private void scoreEveningWindow() {
        boolean isAuthenticated = FacebookAuthManager.getInstance().isConnected() && !notifications.isEmpty();
        addScoreRule(TimeUtils.isWithinWindow(18, 0, 20, 59) && isAuthenticated, 0.04f, 1.0f, 21000, "504_Facebook Notification - score from 6.00 PM to 8.59 PM");
    }

    private void scoreFrequentTime() {
        boolean isAuthenticated = FacebookAuthManager.getInstance().isConnected() && !notifications.isEmpty();
        addScoreRule(AppUsageManager.getInstance().getUsageScore("com.facebook.katana") > 0.0f && isAuthenticated, 0.04f, 1.0f, 21000, "103_Facebook Notification - fb notifications frequently used time and location");
    }

    /**
     * Before auth completes the always rule is active with no notifications, so the card can still
     * show its sign-in state; after auth it needs at least one notification.
     */
    private void scoreAlways() {
        boolean isActive;
        if (FacebookAuthManager.getInstance().isAuthComplete()) {
            isActive = !notifications.isEmpty();
        } else {
            isActive = true;
        }
        AppLog2.info(TAG, "score Always, isActive = ", Boolean.valueOf(isActive));

        String str = "505_";
        addScoreRule(isActive, 0.005f, 1.0f, 21000, new StringBuilder().append(isVariantEnabled() ? "104_" : str).append(" - fb notifications always").toString());
    }

    @Override
    public SignInState getAuthState() {
        // Package state 1 takes precedence and gives NOT_APPLICABLE; otherwise the states are
        // checked from completed auth down to not signed in.
        return PackageUtils.getPackageState("com.facebook.katana") == 1 ? SignInState.NOT_APPLICABLE : FacebookAuthManager.getInstance().isAuthComplete() ? SignInState.AUTH_COMPLETE : FacebookAuthManager.getInstance().isConnected() ? SignInState.SIGNED_IN : SignInState.NOT_SIGNED_IN;
    }

    @Override
    public void openAuthFlow(Context context) {
        // The context must be an Activity, because both branches cast it for startAuth and any
        // other context throws ClassCastException.
        if (((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked()) {
            // While the screen is locked, the auth flow is started through the intent dispatcher
            ActionCallback callback = () -> {
                // LaunchUtils.prepare runs inside the deferred callback, right before startAuth,
                // not at dispatch time.
                LaunchUtils.prepare(context);
                FacebookAuthManager.getInstance().startAuth((Activity) context, 1);
            };
            IntentDispatcher.getInstance().dispatch(context, callback, getCardId());
        } else {
            FacebookAuthManager.getInstance().startAuth((Activity) context, 1);
        }
    }

    @Override
    public String getFacebookPackage() {
        return "com.facebook.katana";
    }

    @Override
    protected int[] getDependencyIds() {
        return new int[0];
    }

    @Override
    protected boolean hasCustomSettings() {
        return false;
    }

    /**
     * Returns the live list, so callers see later reloads and any change they make alters the
     * model's state.
     */
    public List<NotificationItem> getNotifications() {
        return this.notifications;
    }

    @Override
    public void onNotificationsLoaded(List<NotificationItem> newNotifications) {
        AppLog2.info(TAG, "onNotificationCompleted");

        // Clearing first means an empty load empties the card; a null list would throw on isEmpty
        // after the clear.
        notifications.clear();

        if (!newNotifications.isEmpty()) {
            this.notifications.addAll(newNotifications);
        }
    }

    @Override
    public void onUserProfilesLoaded(JSONObject userAccountPictures) {
        AppLog2.info(TAG, "onUserCompleted");

        // A null payload is stored as null, so the next refreshAfterBatch drops the notifications
        // as well.
        if (userAccountPictures == null) {
            this.userProfiles = null;
            AppLog2.warn(TAG, "User Profile Pictures are empty");
        } else {
            this.userProfiles = userAccountPictures;
        }
    }

    /**
     * Needs userProfiles to be non-null, which refreshAfterBatch checks before calling it. Items
     * whose id is missing from the JSON keep their current picture URL.
     */
    private void attachProfilePictures() {
        for (NotificationItem notification : notifications) {
            if (notification != null && notification.getProfile() != null) {
                String id = notification.getProfile().getProfileId();
                if (this.userProfiles.has(id)) {
                    try {
                        // Follows the path id → picture → data → url; a JSONException skips only
                        // this item, and the loop goes on.
                        JSONObject pictureObj = this.userProfiles.getJSONObject(id).getJSONObject("picture").getJSONObject("data");
                        notification.getProfile().setPictureUrl(pictureObj.getString("url"));
                    } catch (JSONException jex) {
                        AppLog2.error(TAG, jex, "JsonException during User Account pictures");
                    }
                }
            }
        }
    }

    @Override
    public void onBatchCompleted() {
        AppLog2.info(TAG, "onBatchCompleted");
        // Cleared before the refresh so the next non-batch updateVisibility can send a new
        // request.
        placeRequestSent = false;
        refreshAfterBatch();
    }

    private void refreshAfterBatch() {
        // Notifications are only shown with profile data; a missing half clears both, leaving an
        // empty card.
        if (this.userProfiles == null || this.notifications.isEmpty()) {
            clearNotifications();
        } else {
            attachProfilePictures();
        }

        refreshCard();
        notifyCardChanged();
    }

    /**
     * Static with a weak reference, so the auth manager's listener list does not keep a released
     * model alive.
     */
    static class AuthCallback implements FacebookAuthListener {
        final WeakReference<FacebookNotificationModel> modelRef;

        AuthCallback(FacebookNotificationModel model) {
            this.modelRef = new WeakReference<>(model);
        }

        @Override
        public void onAuthRefresh() {
            final FacebookNotificationModel model = modelRef.get();
            if (model != null) {
                model.refreshCard();
            }
        }

        @Override
        public void postPermissionCheck() {
            // Posted for later; activation is checked when the task runs, because the model may be
            // deactivated or collected in the meantime.
            ThreadUtils.post(() -> {
                FacebookNotificationModel model = modelRef.get();
                if (model != null && model.isActivated()) {
                    AppLog2.info(TAG, "onNotificationPermissionCompleted, calling refresh()");
                    model.refresh();
                }
            });
        }

        @Override
        public void onAuthReset() {
            final FacebookNotificationModel model = modelRef.get();
            if (model != null) {
                // A forced-visible card is hidden before the auth state and the stored
                // notifications and profiles are reset.
                if (model.isForcedVisible()) {
                    model.hideCard();
                }
                model.resetAuthState();
                model.clearNotifications();
            }
        }
    }
}
