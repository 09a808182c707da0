/*
 * Decides whether a nearby-places card should appear and with what score, and keeps the single
 * place last delivered by the places manager. initialize registers the model with the places
 * manager and, through a weak callback, with the auth manager; release3 removes both listeners and
 * detaches. refreshAndEvaluateScores2 walks an ordered chain of gates (auth-card visibility,
 * location access, evaluation mode, auth and appearance state) and then scores, requests places,
 * or scores only the auth card. Place results arrive in onPlacesUpdated, which clears the
 * pending-request flag, keeps the first place and notifies observers. Auth events either post a
 * refresh or wipe forced appearance, scores and places.
 */
package com.samsung.android.app.spage.card.facebook.place.model;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.facebook.FacebookAuthManager;
import com.samsung.android.app.spage.card.facebook.live.model.FacebookLiveCardModel;
import com.samsung.android.app.spage.card.facebook.notification.model.FacebookNotificationModel;
import com.samsung.android.app.spage.card.facebook.place.data.FacebookPlace;
import com.samsung.android.app.spage.card.facebook.place.data.FacebookPlacesManager;
import com.samsung.android.app.spage.cardfw.manager.registry.CardRegistry;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.packages.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.context.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.launch.LaunchUtils;
import com.samsung.android.app.spage.cardfw.cpi.location.LocationUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.model.base.BaseCardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeUtils;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;
import com.samsung.android.app.spage.main.oobe.OobeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class FacebookPlacesCardModel extends BaseCardModel implements FacebookPlacesManager.FacebookPlacesListener {

    /**
     * Holds at most one entry, because onPlacesUpdated clears it and adds only the first result.
     * Its emptiness drives the isActive flags in the scoring methods. getPlaces hands out this
     * same list.
     */
    private final List<FacebookPlace> places = new ArrayList<>();
    private String placeName = "";
    /**
     * Kept in a field so release3 removes the same listener instance that initialize added.
     */
    private FacebookAuthManager.FacebookAuthListener authCallback;
    /**
     * Stops a second requestPlaces while one is pending. It is set in refreshAndEvaluateScores2
     * and cleared only in onPlacesUpdated, so while it stays true, full refreshes go straight to
     * scoreAllCards.
     */
    private boolean placesRequested = false;

    public FacebookPlacesCardModel(int registerType) {
        super(registerType, R.string.card_name_facebook_nearby, 1, true, false);
        setWeight(5.0f);
    }

    public String getPlaceName() {
        return placeName;
    }

    @Override
    public void initialize() {
        super.initialize();

        AppLog2.debug("FacebookPlacesCardModel", "model initialize");

        // The callback refers to the model only through a WeakReference, so the auth manager's
        // listener list does not hold the model strongly through it.
        authCallback = new WeakAuthCallback(this);

        // Paired with detach in release3; listeners are added after attaching and removed before
        // detaching.
        FacebookAuthManager.getInstance().attach();
        FacebookPlacesManager.getInstance().addListener(this);
        FacebookAuthManager.getInstance().addListener(authCallback);
    }

    @Override
    public void release3() {
        AppLog2.debug("FacebookPlacesCardModel", "release()");

        super.release3();

        FacebookPlacesManager.getInstance().removeListener(this);
        FacebookAuthManager.getInstance().removeListener(authCallback);
        FacebookAuthManager.getInstance().detach();
    }

    @Override
    protected void refreshAndEvaluateScores2(boolean doEvaluationOnly) {
        AppLog2.debug("FacebookPlacesCardModel", "refreshAndEvaluateScores(), doEvaluationOnly = ", doEvaluationOnly);

        FacebookAuthManager auth = FacebookAuthManager.getInstance();
        // Branches are tested in order and the first match wins. Example: auth incomplete and the
        // auth card not visible for this card id gives an inactive zero score, whatever the
        // location state.
        if (!auth.isAuthCompleted() && !auth.isAuthCardVisible(getCardId())) {
            updateScore(false, 0.f, 1.f, 0, "facebook nearby auth card visibility denied");
        } else if (!isLocationAvailable()) {
            AppLog2.debug("FacebookPlacesCardModel", "refreshAndEvaluateScores(), GPS is not enabled");
            updateScore(false, 0.f, 1.f, 0, "facebook nearby gps not enabled");
        } else if (doEvaluationOnly) {
            scoreAllCards();
            scoreAuthCard();
        } else if (!auth.isAuthCompleted() || !isAppearanceScorePositive()) {
            scoreAuthCard();
        } else if (!placesRequested) {
            placesRequested = true;
            FacebookPlacesManager.getInstance().requestPlaces();
        } else {
            scoreAllCards();
        }
    }

    private void clearPlaces() {
        if (!places.isEmpty()) {
            places.clear();
        }
    }

    @Override
    public int getColorResId() {
        return R.color.fb_primary_color;
    }

    private boolean isAppearanceScorePositive() {
        return computeAppearanceScore(false) > 0.f;
    }

    /**
     * skipTypeCheck true skips the sign-in requirement, which lets scoreAuthCard ask whether the
     * card would appear once signed in. The base is 0.005 after 7 days from OOBE, else 0.01, so
     * every "< 0.04" check passes when reached. Example: not forced, signed in, 10 days after
     * OOBE, context-aware, out-and-about predicted: 0.005 becomes 0.04. With neither prediction
     * present the result is 1.0. Not context-aware at 18:30 also gives 0.04.
     */
    public float computeAppearanceScore(boolean skipTypeCheck) {
        float score = 1.f;

        // A card forced to appear keeps the full score.
        if (!isForcedToAppear()) {
            if (!skipTypeCheck && !FacebookAuthManager.getInstance().isSignedIn()) {
                score = 0.f;
            } else {
                float newScore;
                if (OobeUtils.isDaysPassedSinceOobe(7)) {
                    newScore = 0.005f;
                } else {
                    newScore = 0.01f;
                }
                if (isContextAware()) {
                    ContextState contextState = ContextManager.getInstance().getContextState();
                    ContextState.ContextValue outAndAbout = contextState.getValue(PlaceType.OUT_AND_ABOUT);
                    if (outAndAbout != null && newScore < 0.04f) {
                        newScore = 0.04f;
                    }
                    ContextState.ContextValue frequentlyVisitedPlace = contextState.getValue(PlaceType.FREQUENTLY_VISITED_PLACE);
                    if (frequentlyVisitedPlace != null && newScore < 0.04f) {
                        newScore = 0.04f;
                    }
                    if (frequentlyVisitedPlace == null && outAndAbout == null && newScore < 1.f) {
                        newScore = 1.f;
                    }
                } else if (TimeUtils.isCurrentTimeInRange(17, 0, 19, 59) && newScore < 0.04f) {
                    newScore = 0.04f;
                }
                score = newScore;
            }
        }

        return score;
    }

    /**
     * Auth card score 1.0 with a 21000 value is set only while auth is incomplete and at least one
     * of this card (ignoring sign-in), the notification card or the live card reports a positive
     * appearance score.
     */
    private void scoreAuthCard() {
        if (!FacebookAuthManager.getInstance().isAuthCompleted()
                && Math.max(
                Math.max(
                        computeAppearanceScore(true),
                        getNotificationCardScore()
                ),
                getLiveCardScore()) > 0.f) {
            updateScore(true, 1.f, 1.f, 21000, "score Auth card for other Other cards appearance condition");
        }
    }

    private float getLiveCardScore() {
        float score;
        try {
            // The registry lookup by id is cast directly. An IllegalArgumentException from the
            // registry counts as score 0, so a missing card just contributes nothing to
            // scoreAuthCard.
            FacebookLiveCardModel facebookLiveCardModel = (FacebookLiveCardModel) CardRegistry.getInstance().getCard(1502);
            score = facebookLiveCardModel.getAppearanceScore(true);
        } catch (IllegalArgumentException e) {
            score = 0.0f;
            AppLog2.error("FacebookPlacesCardModel", e, "getLiveCardAppearanceScore()");
        }
        return score;
    }

    private float getNotificationCardScore() {
        float score;
        try {
            // Same pattern as getLiveCardScore, for the notification card id.
            FacebookNotificationModel facebookNotificationCard = (FacebookNotificationModel) CardRegistry.getInstance().getCard(1504);
            score = facebookNotificationCard.getAppearanceScore(true);
        } catch (IllegalArgumentException e) {
            score = 0.0f;
            AppLog2.error("FacebookPlacesCardModel", e, "getNotificationCardAppearanceScore()");
        }
        return score;
    }

    /**
     * Order of updates: a context-prediction or evening-window score, then install and promotion
     * scores at 0.01, then the 0.005 always score. Each call uses its own reason string, with the
     * prefix chosen by context awareness.
     */
    private void scoreAllCards() {
        if (isContextAware()) {
            scorePredictions(ContextManager.getInstance().getContextState());
        } else {
            scoreEveningWindow();
        }
        scoreInstallAndPromotion(0.01f);
        scoreAlways();
    }

    private void scoreAlways() {
        boolean isActive = true;
        // When not signed in, the always score stays active with no places, leaving a 0.005
        // baseline; when signed in, a stored place is required.
        if (FacebookAuthManager.getInstance().isSignedIn()) {
            isActive = !places.isEmpty();
        }
        AppLog2.debug("FacebookPlacesCardModel", "score Always, isActive = ", isActive);
        updateScore(isActive, 0.005f, 1.f, 21000, (isContextAware() ? "105_" : "504_") + " Facebook NearBy - Always");
    }

    private void scoreInstallAndPromotion(float score) {
        // Both updates need sign-in and a stored place. The first also needs the app to have been
        // recently installed, the second needs less than 7 days since OOBE.
        boolean isActive = FacebookAuthManager.getInstance().isSignedIn() && !places.isEmpty();

        updateScore(PackageUtils.isRecentlyInstalled("com.facebook.katana") && isActive, score, 1.f, 21000, (isContextAware() ? "102_" : "502_") + "Facebook NearBy - scoreSevenDaysFromAppInstalled");
        updateScore(isActive && !OobeUtils.isDaysPassedSinceOobe(7), score, 1.f, 21000, (isContextAware() ? "101_" : "501_") + "Facebook NearBy - promotion period 7 days from oobe");
    }

    private boolean isLocationAvailable() {
        // Both the fine-location permission and the system location setting are required; either
        // one missing blocks every scoring branch in refreshAndEvaluateScores2.
        return (AppContextProvider.getContext().checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
                && LocationUtils.isLocationEnabled(AppContextProvider.getContext());
    }

    private void scorePredictions(ContextState contextState) {
        boolean isActive = FacebookAuthManager.getInstance().isSignedIn() && !places.isEmpty();

        ContextState.ContextValue outAndAboutValue = contextState.getValue(PlaceType.OUT_AND_ABOUT);
        ContextState.ContextValue frequentPlaceValue = contextState.getValue(PlaceType.FREQUENTLY_VISITED_PLACE);

        // Each predicted context adds its own 0.04 entry. When both are absent, an inactive zero
        // entry is recorded instead.
        if (outAndAboutValue != null) {
            AppLog2.debug("FacebookPlacesCardModel", "Out And About is predictable", outAndAboutValue.probability);
            updateScore(isActive, 0.04f, 1.f, 21000, "103_Facebook NearBy - OUT_AND_ABOUT");
        }

        if (frequentPlaceValue != null) {
            AppLog2.debug("FacebookPlacesCardModel", "Frequently Place is predictable", frequentPlaceValue.probability);
            updateScore(isActive, 0.04f, 1.f, 21000, "104_Facebook NearBy - FREQUENTLY_VISITED_PLACE");
        }

        if (outAndAboutValue == null && frequentPlaceValue == null) {
            updateScore(false, 0.f, 1.f, 21000, "Facebook NearBy - FREQUENTLY_VISITED_PLACE_AND_OUT_AND_ABOUT_NULL");
        }
    }

    private void scoreEveningWindow() {

        boolean isActive = FacebookAuthManager.getInstance().isSignedIn() && !places.isEmpty();

        // Active only between 17:00 and 19:59 and when signed in with a stored place.
        updateScore(TimeUtils.isCurrentTimeInRange(17, 0, 19, 59) && isActive, 0.04f, 1.f, 21000, "503_Facebook NearBy - score from 5.00 PM to 7.59 PM");
    }

    @Override
    public CardModel.SignInState getAuthStatus() {
        // An install state of 1 maps to NOT_APPLICABLE before any auth check. Auth completion is
        // tested before sign-in, so a completed auth reports AUTH_COMPLETE even though the user is
        // also signed in.
        return (PackageUtils.getInstallState("com.facebook.katana") == 1) ? CardModel.SignInState.NOT_APPLICABLE
                : FacebookAuthManager.getInstance().isAuthCompleted() ? CardModel.SignInState.AUTH_COMPLETE
                : FacebookAuthManager.getInstance().isSignedIn() ? CardModel.SignInState.SIGNED_IN
                : CardModel.SignInState.NOT_SIGNED_IN;
    }

    @Override
    public void launchAuthFlow(Context context) {
        // context is cast to Activity for requestAuth, so callers must pass an Activity. On a
        // locked screen the request is deferred until unlock, and prepareLaunch runs first.
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (km.isKeyguardLocked()) {
            IntentDispatcher.ActionCallback cb = () -> {
                LaunchUtils.prepareLaunch(context);
                FacebookAuthManager.getInstance().requestAuth((Activity) context, 0);
            };
            IntentDispatcher.getInstance().dispatchAfterUnlock(context, cb, getCardId());
        } else {
            FacebookAuthManager.getInstance().requestAuth((Activity) context, 0);
        }
    }

    @Override
    public String getAppPackageName() {
        return "com.facebook.katana";
    }

    @Override
    protected int[] getCardTypes() {
        return new int[]{2, 8, 9};
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    public List<FacebookPlace> getPlaces() {
        return places;
    }

    @Override
    public void onPlacesUpdated(List<FacebookPlace> data, String name) {
        // finishRefresh runs first. Resetting the flag lets the next full refresh request places
        // again. The name is replaced even when data is empty, which leaves places empty. data
        // must not be null.
        finishRefresh();
        placesRequested = false;
        clearPlaces();
        if (!data.isEmpty()) {
            places.add(data.get(0));
        }
        this.placeName = name;
        notifyDataChanged();
    }

    @Override
    public void onFeedbackCompleted(boolean result) {
        // The result is only logged; no state changes.
        if (!result) {
            AppLog2.warn("FacebookPlacesCardModel", "onPlaceFeedbackCompleted(), Something went wrong feedback method");
        } else {
            AppLog2.debug("FacebookPlacesCardModel", "onPlaceFeedbackCompleted(), Reported");
        }
    }

    /**
     * Static, so it holds no implicit reference to the enclosing model, only the weak one.
     */
    static class WeakAuthCallback implements FacebookAuthManager.FacebookAuthListener {
        final WeakReference<FacebookPlacesCardModel> modelRef;

        WeakAuthCallback(FacebookPlacesCardModel context) {
            super();
            this.modelRef = new WeakReference<>(context);
        }

        @Override
        public void onBasicPermissionCompleted() {
            // The work is posted through ThreadUtils. The model is looked up again when the task
            // runs, so a collected or deactivated model is skipped.
            ThreadUtils.post(() -> {
                FacebookPlacesCardModel model = modelRef.get();
                if (model != null && model.isActivated()) {
                    AppLog2.debug("FacebookPlacesCardModel", "onBasicPermissionCompleted, calling refresh()");
                    model.refresh();
                }
            });
        }

        @Override
        public void onAuthIdle() {

        }

        @Override
        public void onAuthRefreshed() {
            // Runs on the caller's thread, unlike onBasicPermissionCompleted. Clearing forced
            // appearance, scores and places keeps earlier results from keeping the card active
            // after the auth refresh.
            FacebookPlacesCardModel model = modelRef.get();

            if (model != null) {
                if (model.isForcedToAppear()) {
                    model.clearForcedAppearance();
                }
                model.resetScores();
                model.clearPlaces();
            }
        }
    }
}
