/*
 * Decides when a card of live videos, or its sign-in variant, should be offered, and holds the
 * videos fetched for it. refreshAndEvaluateScores2 chooses one of three routes: a zero score, the
 * content rules in scoreCards, or the sign-in rule in scoreAuthCard. Content scoring is split in
 * two: one pass only asks LiveVideoManager for videos, and onLiveVideosLoaded later resets the
 * score state, replaces the list, clears the fetch flag and notifies observers. A nested listener
 * reacts to auth changes by unpinning the card and dropping its scores and videos, and to
 * permission completion by posting a refresh. initialize registers both listeners and binds the
 * auth client, and release3 undoes each of these steps.
 */
package com.samsung.android.app.spage.card.facebook.live.model;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.facebook.FacebookAuthManager;
import com.samsung.android.app.spage.card.facebook.live.data.LiveVideo;
import com.samsung.android.app.spage.card.facebook.live.data.LiveVideoManager;
import com.samsung.android.app.spage.card.facebook.notification.model.FacebookNotificationModel;
import com.samsung.android.app.spage.card.facebook.place.model.FacebookPlacesCardModel;
import com.samsung.android.app.spage.cardfw.core.registry.CardRegistry;
import com.samsung.android.app.spage.cardfw.cpi.model.AuthCard.SignInState;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.packages.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.usage.AppUsageManager;
import com.samsung.android.app.spage.cardfw.cpi.util.KeyguardUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeUtils;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.oobe.OobeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class FacebookLiveCardModel extends CardModel implements LiveVideoManager.LiveVideoListener {
    /**
     * The same list instance lives for the model's whole life: getLiveVideos hands it out
     * directly, and onLiveVideosLoaded clears and refills it rather than replacing it.
     */
    private final List<LiveVideo> liveVideos = new ArrayList();
    /**
     * Set when a refresh pass asks for videos, and cleared in onLiveVideosLoaded. While it is set,
     * an authorized refresh pass scores with whatever list is currently held instead of requesting
     * the videos again.
     */
    private boolean fetchRequested = false;
    private FacebookAuthManager.FacebookAuthListener authListener;

    /**
     * Holds the model only through a WeakReference, so the auth manager's listener set does not
     * keep the model reachable. Each callback checks the reference for null before touching the
     * model.
     */
    static class AuthStateListener implements FacebookAuthManager.FacebookAuthListener {
        final WeakReference<FacebookLiveCardModel> modelRef;

        AuthStateListener(FacebookLiveCardModel model) {
            modelRef = new WeakReference<>(model);
        }

        @Override
        public void onAuthCancelled() {
        }

        @Override
        public void onAuthStateChanged() {
            FacebookLiveCardModel model = modelRef.get();
            if (model != null) {
                // Unpinning first matters because a pinned card always gets 1.0 from
                // getAppearanceScore. Clearing scores and videos then means nothing from the
                // earlier auth state is scored or shown again.
                if (model.isPinned()) {
                    model.unpin();
                }
                model.clearScores();
                model.clearVideos();
            }
        }

        @Override
        public void onBasicPermissionCompleted() {
            AppLog2.d("FacebookLiveCardModel", "onBasicPermissionCompleted()");
            // The refresh is posted instead of run in the callback, and isEnabled is checked
            // inside the posted task, so a card that gets disabled before the task runs is not
            // refreshed.
            ThreadUtils.post(() -> {
                FacebookLiveCardModel model = modelRef.get();
                if (model != null && model.isEnabled()) {
                    AppLog2.d("FacebookLiveCardModel", "onBasicPermissionCompleted(), calling refresh");
                    model.refresh();
                }
            });
        }
    }

    public FacebookLiveCardModel(int id) {
        super(id, R.string.card_name_facebook_live, 1, true, false);
        setScoreWeight(5.0f);
    }

    private void clearVideos() {
        if (!liveVideos.isEmpty()) {
            liveVideos.clear();
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        AppLog2.d("FacebookLiveCardModel", "model initialize");
        // The instance is kept in a field so that release3 removes the same object that is added
        // here, and then nulls it so a repeated release skips the removal.
        authListener = new AuthStateListener(this);
        LiveVideoManager.getInstance().addListener(this);
        FacebookAuthManager.getInstance().bindClient();
        FacebookAuthManager.getInstance().addListener(authListener);
    }

    @Override
    public void release3() {
        AppLog2.d("FacebookLiveCardModel", "release()");
        super.release3();
        LiveVideoManager.getInstance().removeListener(this);
        if (authListener != null) {
            FacebookAuthManager.getInstance().removeListener(authListener);
            authListener = null;
        }
        // The client is unbound only after both listeners are gone, which mirrors the
        // bind-then-add order in initialize.
        FacebookAuthManager.getInstance().unbindClient();
    }

    @Override
    protected void refreshAndEvaluateScores2(boolean doEvaluationOnly) {
        AppLog2.d("FacebookLiveCardModel", "refreshAndEvaluateScores(), doEvaluationOnly = ", Boolean.valueOf(doEvaluationOnly));
        FacebookAuthManager authManager = FacebookAuthManager.getInstance();
        // When the user is not authorized and the auth card is not allowed for this id, the method
        // reports an inactive 0.0 score and no other rule runs.
        if (!authManager.isAuthorized() && !authManager.isAuthCardAllowed(getCardId())) {
            updateScore(false, 0.0f, 1.0f, 0, "facebook live auth card visibility denied");
        } else if (doEvaluationOnly) {
            scoreCards();
            scoreAuthCard();
        } else if (authManager.isAuthorized() && hasAppearanceScore()) {
            // The first pass only requests the videos; scoring runs once they are loaded.
            if (!fetchRequested) {
                fetchRequested = true;
                LiveVideoManager.getInstance().requestLiveVideos();
                return;
            }
            scoreCards();
        } else {
            scoreAuthCard();
        }
    }

    @Override
    public int getColorResId() {
        return R.color.fb_primary_color;
    }

    private boolean hasAppearanceScore() {
        // Passes isNew=false, so when the card is not pinned the result is positive only if the
        // user is signed in.
        return getAppearanceScore(false) > 0.0f;
    }

    /**
     * Every raise below is guarded by "X > score", so each step only raises the score and the
     * result is the highest rule that applies. For example: not pinned, signed in, ten days past
     * OOBE gives 0.005; usage history with a positive usage score raises it to 0.1; a time inside
     * the 18:00–21:59 range raises it to 0.3. isNew=true lets the auth card compute this score
     * without being signed in.
     */
    public float getAppearanceScore(boolean isNew) {
        float score = 0.0f;
        if (isPinned()) {
            score = 1.0f;
        } else if (isNew || FacebookAuthManager.getInstance().isSignedIn()) {
            int isFirstPeriod = 0;
            if (!OobeUtils.hasDaysPassedSinceOobe(7)) {
                isFirstPeriod = 1;
            }
            if (isFirstPeriod != 0) {
                score = 0.01f;
            } else {
                score = 0.005f;
            }
            // With usage history, the app's usage score decides the 0.1 step. Without it, the
            // 7:00–8:59 and 18:00–21:59 ranges decide that step instead.
            if (hasUsageHistory()) {
                if (AppUsageManager.getInstance().getUsageScore("com.facebook.katana") > 0.0f && 0.1f > score) {
                    score = 0.1f;
                }
            } else {
                int isVisible;
                if (TimeUtils.isInTimeRange(7, 0, 8, 59) || TimeUtils.isInTimeRange(18, 0, 21, 59)) {
                    isVisible = 1;
                } else {
                    isVisible = 0;
                }
                AppLog2.d("FacebookLiveCardModel", "isVisible: ", Boolean.valueOf(isVisible != 0));
                if (isVisible != 0 && 0.1f > score) {
                    score = 0.1f;
                }
            }
            if (TimeUtils.isInTimeRange(18, 0, 21, 59) && 0.3f > score) {
                score = 0.3f;
            }
        } else {
            score = 0.0f;
        }
        return score;
    }

    private void scoreAuthCard() {
        if (!FacebookAuthManager.getInstance().isAuthorized()) {
            // Takes the largest of this card's score computed as new and the scores of the cards
            // registered as 1503 and 1504. For example, 0.005, 0.0 and 0.3 give 0.3. A result of
            // 0.0 makes no updateScore call at all, so any earlier score for this rule is left as
            // it was.
            float score = Math.max(Math.max(getAppearanceScore(true), getNearbyScore()), getNotificationScore());
            if (score > 0.0f) {
                updateScore(true, score, 1.0f, 21000, "score Auth card for other Other cards appearance condition");
            }
        }
    }

    private float getNearbyScore() {
        float score = 0.0f;
        try {
            // If the registry throws IllegalArgumentException for this id, the error is logged and
            // 0.0 is returned, so a missing places card never blocks the auth card.
            return ((FacebookPlacesCardModel) CardRegistry.getInstance().getCardModel(1503)).computeAppearanceScore(true);
        } catch (IllegalArgumentException e) {
            AppLog2.e("FacebookLiveCardModel", e, "getNearbyCardAppearanceScore()");
            return score;
        }
    }

    private float getNotificationScore() {
        float score = 0.0f;
        try {
            return ((FacebookNotificationModel) CardRegistry.getInstance().getCardModel(1504)).getAppearanceScore(true);
        } catch (IllegalArgumentException e) {
            AppLog2.e("FacebookLiveCardModel", e, "getNotificationCardAppearanceScore()");
            return score;
        }
    }

    private void scoreCards() {
        // Each rule makes its own updateScore call with its own label. Labels get a 10x prefix
        // with usage history and a 50x prefix without it. The morning rule is used only when the
        // frequent-use rule is not.
        scorePromotionPeriod();
        if (hasUsageHistory()) {
            scoreFrequentlyUsed();
        } else {
            scoreMorningWindow();
        }
        scoreEveningWindow();
        scoreAlways();
    }

    private void scoreAlways() {
        // "true ^ x" is simply !x. Unlike the other rules, this one counts as active when the user
        // is not signed in. When signed in, it is active only once at least one video has loaded.
        boolean isActive = FacebookAuthManager.getInstance().isSignedIn() ? true ^ liveVideos.isEmpty() : true;
        AppLog2.d("FacebookLiveCardModel", "score Always, isActive = ", Boolean.valueOf(isActive));
        updateScore(isActive, 0.005f, 1.0f, 21000, (hasUsageHistory() ? "105_" : "505_") + "Facebook Live - Always");
    }

    private void scoreEveningWindow() {
        boolean isActive;
        if (FacebookAuthManager.getInstance().isSignedIn()) {
            isActive = true ^ liveVideos.isEmpty();
        } else {
            isActive = false;
        }
        // Active only when the user is signed in, at least one video is loaded, and the current
        // time falls in 18:00–21:59 as passed to TimeUtils.
        updateScore(TimeUtils.isInTimeRange(18, 0, 21, 59) && isActive, 0.3f, 1.0f, 21000, (hasUsageHistory() ? "104_" : "504_") + "Facebook Live - score from 6.00 PM to 8.59 PM");
    }

    private void scoreMorningWindow() {
        boolean isActive;
        if (FacebookAuthManager.getInstance().isSignedIn()) {
            isActive = true ^ liveVideos.isEmpty();
        } else {
            isActive = false;
        }
        updateScore(TimeUtils.isInTimeRange(7, 0, 8, 59) && isActive, 0.1f, 1.0f, 21000, "503_Facebook Live - score from 7.00 AM to 8.59 AM");
    }

    private void scoreFrequentlyUsed() {
        boolean isActive;
        boolean isFrequentlyUsed;
        if (FacebookAuthManager.getInstance().isSignedIn()) {
            isActive = true ^ liveVideos.isEmpty();
        } else {
            isActive = false;
        }
        // Any usage score other than exactly 0.0 counts as frequent use.
        if (AppUsageManager.getInstance().getUsageScore("com.facebook.katana") != 0.0f) {
            isFrequentlyUsed = true;
        } else {
            isFrequentlyUsed = false;
        }
        updateScore(isFrequentlyUsed && isActive, 0.1f, 1.0f, 21000, "103_Facebook Live - frequently used time and location");
    }

    private void scorePromotionPeriod() {
        boolean isAppInstall;
        boolean isActive;
        boolean isSevenDaysFromOobe;
        if (FacebookAuthManager.getInstance().isSignedIn()) {
            // Despite its name, isAppInstall is true only when the user is signed in with at least
            // one loaded video. The installed-package check goes into isActive on the next step.
            isAppInstall = true ^ liveVideos.isEmpty();
        } else {
            isAppInstall = false;
        }
        isActive = PackageUtils.isPackageInstalled("com.facebook.katana");
        if (isAppInstall && !OobeUtils.hasDaysPassedSinceOobe(7)) {
            isSevenDaysFromOobe = true;
        } else {
            isSevenDaysFromOobe = false;
        }
        // The first rule applies only within seven days of OOBE. The second applies at any time,
        // provided the package is installed and the user is signed in with videos.
        updateScore(isSevenDaysFromOobe, 0.01f, 1.0f, 21000, (hasUsageHistory() ? "101_" : "501_") + "Facebook Live - promotion period 7 days from oobe");
        updateScore(isActive && isAppInstall, 0.01f, 1.0f, 21000, (hasUsageHistory() ? "102_" : "502_") + "Facebook Live - scoreSevenDaysFromOobe");
    }

    @Override
    public SignInState getAuthStatus() {
        SignInState signInState;
        // Package state 1 is checked before any auth check, so it yields NOT_APPLICABLE whatever
        // the auth state is. After that, authorized takes precedence over merely signed in.
        if (PackageUtils.getPackageState("com.facebook.katana") == 1) {
            signInState = SignInState.NOT_APPLICABLE;
        } else if (FacebookAuthManager.getInstance().isAuthorized()) {
            signInState = SignInState.AUTH_COMPLETE;
        } else if (FacebookAuthManager.getInstance().isSignedIn()) {
            signInState = SignInState.SIGNED_IN;
        } else {
            signInState = SignInState.NOT_SIGNED_IN;
        }
        return signInState;
    }

    @Override
    public void launchAuthFlow(Context context) {
        // On a locked screen the authorization request is wrapped in a callback and handed to
        // IntentDispatcher together with the card id. That callback dismisses the keyguard before
        // requesting. In both paths the context must be an Activity, or the cast throws.
        if (((KeyguardManager) context.getSystemService("keyguard")).isKeyguardLocked()) {
            IntentDispatcher.ActionCallback callback = () -> {
                KeyguardUtils.dismissKeyguard(context);
                FacebookAuthManager.getInstance().requestAuthorization((Activity) context, 0);
            };
            IntentDispatcher.getInstance().dispatch(context, callback, getCardId());
            return;
        }
        FacebookAuthManager.getInstance().requestAuthorization((Activity) context, 0);
    }

    @Override
    public String getAppPackageName() {
        return "com.facebook.katana";
    }

    @Override
    protected int[] getCardTypes() {
        return new int[0];
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    /**
     * Returns the live list itself, not a copy, so callers see each later clear and refill.
     */
    public List<LiveVideo> getLiveVideos() {
        return liveVideos;
    }

    @Override
    public void onLiveVideosLoaded(List<LiveVideo> liveVideos) {
        // Score state is reset before the list is replaced. The fetch flag is cleared so the next
        // non-evaluation refresh requests videos again. Observers are notified only after the new
        // videos are in place.
        resetScoreState();
        clearVideos();
        fetchRequested = false;
        this.liveVideos.addAll(liveVideos);
        notifyDataChanged();
    }
}
