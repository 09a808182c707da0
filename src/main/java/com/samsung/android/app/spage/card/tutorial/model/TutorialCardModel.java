/*
 * Drives a tutorial card through the stages NONE, START and TUTORIALS, choosing the stage on each
 * refreshAndEvaluateScores and reporting a score with that stage's weight and delay. In retail
 * mode a fixed cycle advances by one step per refresh. Otherwise the stage follows the voice
 * setting, the intro and start times kept by TutorialIntroState, and close flags in
 * CardPreferences. User actions such as dismissCurrentContent, openTutorialPage, openTipsPage and
 * completeIntro write those flags or times and call notifyCardChanged, so the next refresh picks
 * up the new state. The model also listens to TutorialDataManager and re-picks a tutorial when its
 * data changes while in TUTORIALS.
 */
package com.samsung.android.app.spage.card.tutorial.model;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.tutorial.data.TutorialData;
import com.samsung.android.app.spage.card.tutorial.data.TutorialDataKinds;
import com.samsung.android.app.spage.card.tutorial.data.TutorialDataManager;
import com.samsung.android.app.spage.card.tutorial.state.TutorialIntroState;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.preference.CardPreferences;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.bixby.BixbySettings;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;
import com.samsung.android.app.spage.main.oobe.OobeUtils;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class TutorialCardModel extends CardModel implements TutorialDataManager.TutorialDataListener {

    private static final String TAG = "TutorialCardModel";

    /**
     * Which Bixby step the START stage shows. The object is final; only its step changes.
     */
    private final StartContent startContent = new StartContent();
    /**
     * Replaced with START in the constructor, so the first retail refresh starts from START with
     * the default TALK_BIXBY step.
     */
    private TutorialStage currentContent = TutorialStage.NONE;
    /**
     * Stage seen by the previous official-mode refresh. It is null before the first one, which
     * forces a content change on that refresh.
     */
    private TutorialStage previousContent;
    private TutorialData currentTutorial;
    /**
     * Previous random pick, used by isTutorialDataEnabled to reject the same tutorial twice in a
     * row.
     */
    private TutorialData lastTutorial;

    public TutorialCardModel(int id) {
        super(id, R.string.card_name_tutorial, 1, false, false);
        currentContent = TutorialStage.START;
        // The registration lasts for the model's life; release releases the manager after the base
        // release.
        TutorialDataManager.getInstance().addListener(this);
        onModelCreated();
    }

    @Override
    protected void refreshAndEvaluateScores(boolean refresh) {
        boolean meetConditions = true;
        AppLog2.log(TAG, "refreshAndEvaluateScores()");
        // Retail mode always marks content changed and reports the card as meeting conditions,
        // with weight 1.0 and delay 1000. It advances the retail cycle on every call.
        if (DeviceFeatures.RetailMode.isEnabled(AppContextProvider.getContext())) {
            AppLog2.log(TAG, "refreshAndEvaluateScores() : Retail mode");
            setRetailTutorialContent();
            markContentChanged();
            this.updateScores(true, 1.0f, 1.0f, 1000, "tutorial");
        } else {
            AppLog2.log(TAG, "refreshAndEvaluateScores() : Official mode");
            setCurrentTutorialContent();
            AppLog2.log(TAG, "refreshAndEvaluateScores() : currentContent = " +
                    currentContent.getKey());
            // NONE reports the card as not meeting conditions, whether it comes from the voice
            // setting being off or from no branch matching.
            if (this.currentContent.equals(TutorialStage.NONE)) {
                meetConditions = false;
            }

            // In TUTORIALS the result depends only on a fresh random pick, so two refreshes in a
            // row can give different results.
            if (TutorialStage.TUTORIALS.equals(this.currentContent)) {
                meetConditions = isTutorialDataEnabled();
                if (meetConditions) {
                    markContentChanged();
                } else {
                    clearContentChanged();
                }
            } else if (meetConditions && TutorialStage.START.equals(this.currentContent) && advanceStartContent()
                    || previousContent == null || !this.currentContent.equals(previousContent)) {
                // Because && binds tighter than ||, this runs when the stage is START and
                // advanceStartContent swaps the step, on the first official refresh, or when the
                // stage changed. advanceStartContent is only called, and so may only change the
                // step, when the stage is START.
                markContentChanged();
            }

            previousContent = currentContent;
            AppLog2.log(TAG, "refreshAndEvaluateScores() : meetCondition = " +
                    meetConditions);
            // Example: START sends weight 1.0, factor 1.0 and delay 11000, while TUTORIALS sends
            // weight 0.3, the time-based factor and delay 29000.
            this.updateScores(meetConditions, currentContent.weight, getImportanceFactor(),
                    currentContent.delayMillis, "tutorial");
        }
    }

    @Override
    protected int[] getDependentCardIds() {
        return new int[0];
    }

    @Override
    protected boolean isLoadingDeferred() {
        return false;
    }

    @Override
    protected boolean isAvailable() {
        return DeviceFeatures.isTutorialSupported();
    }

    @Override
    public void release() {
        super.release();
        TutorialDataManager.getInstance().release();
    }

    @Override
    public void onTutorialDataChanged() {
        AppLog2.log(TAG, "onTutorialDataChanged()");
        if (TutorialStage.TUTORIALS.equals(this.currentContent)) {
            boolean isEnabledTutorialsData = isTutorialDataEnabled();
            if (isEnabledTutorialsData) {
                markContentChanged();
            } else {
                clearContentChanged();
            }
        }
    }

    private boolean isVoiceSettingEnabled() {
        return BixbySettings.getVoiceSetting(AppContextProvider.getContext()) == 1;
    }

    /**
     * Picks a random entry with Random.nextInt(size), for example an index in 0..2 for three
     * entries, and stores it in currentTutorial even when the pick is rejected. A pick equal to
     * lastTutorial returns false and leaves lastTutorial as is, so with a one-entry list only the
     * first call returns true. An empty list returns false and keeps the old currentTutorial.
     */
    private boolean isTutorialDataEnabled() {
        AppLog2.log(TAG, "isEnabledTutorialsData()");
        final CopyOnWriteArrayList<TutorialData> tutorialDataLists = TutorialDataManager.getInstance().getTutorialDataList();
        if (!tutorialDataLists.isEmpty()) {
            this.currentTutorial = tutorialDataLists.get(new Random().nextInt(tutorialDataLists.size()));
            AppLog2.log(TAG, "isEnabledTutorialsData() : mTutorialsData = " +
                    this.currentTutorial.getKey());
            if (this.lastTutorial != null && this.currentTutorial.equals(this.lastTutorial)) {
                return false;
            }
            this.lastTutorial = this.currentTutorial;
            return true;
        }
        AppLog2.log(TAG, "isEnabledTutorialsData() : list is empty");
        return false;
    }

    /**
     * Resets to NONE and chooses a stage only when the voice setting is on. The branches are
     * tested in order and the first match wins; if none matches, the stage stays NONE.
     */
    private void setCurrentTutorialContent() {
        AppLog2.log(TAG, "setCurrentTutorialContent()");
        currentContent = TutorialStage.NONE;
        final boolean hasUserSetVoiceOn = isVoiceSettingEnabled();
        AppLog2.log(TAG, "setCurrentTutorialContent() : voice setting = ",
                hasUserSetVoiceOn);
        if (hasUserSetVoiceOn) {
            AppLog2.log(TAG, "setCurrentTutorialContent() : Oobe, intro ", OobeUtils
                            .isCompleted(1),
                    CardPreferences.getBoolean("pref.tutorial.intro.close", false));
            AppLog2.log(TAG, "setCurrentTutorialContent() : intro time, startPage ",
                    TutorialIntroState.isIntroTimeElapsed(1), TutorialIntroState.hasStartTime());
            AppLog2.log(TAG, "setCurrentTutorialContent() : start time ",
                    TutorialIntroState.isStartTimeElapsed(2));
            // No intro time yet and OobeUtils.isCompleted(1) false: start the intro clock, close
            // the intro and show START.
            if (!OobeUtils.isCompleted(1) && !TutorialIntroState.hasIntroTime()) {
                CardPreferences.putBoolean("pref.tutorial.intro.close", true);
                TutorialIntroState.saveIntroTime();
                this.currentContent = TutorialStage.START;
            } else if (!TutorialIntroState.isIntroTimeElapsed(1) && TutorialIntroState.hasIntroTime() && !TutorialIntroState.hasStartTime()) {
                this.currentContent = TutorialStage.START;
            } else if (!TutorialIntroState.isStartTimeElapsed(2) && TutorialIntroState.hasStartTime()) {
                this.currentContent = TutorialStage.TUTORIALS;
            } else if (OobeUtils.isCompleted(1) && !TutorialIntroState.hasIntroTime()) {
                this.currentContent = TutorialStage.START;
                CardPreferences.putBoolean("pref.tutorial.intro.close", true);
                TutorialIntroState.saveIntroTime();
            } else if (TutorialIntroState.isIntroTimeElapsed(1) && !TutorialIntroState.hasStartTime()) {
                this.currentContent = TutorialStage.TUTORIALS;
                CardPreferences.putBoolean("pref.tutorial.start.show.bixby.close", true);
                CardPreferences.putBoolean("pref.tutorial.start.talk.bixby.close", true);
                TutorialIntroState.saveStartTime();
            } else if (TutorialIntroState.isStartTimeElapsed(2)) {
                this.currentContent = TutorialStage.NONE;
                clearContentChanged();
            }
        }
    }

    /**
     * Cycles one step per retail refresh: START/SHOW_BIXBY, then START/TALK_BIXBY, then TUTORIALS
     * with VOICE_WAKE_UP, then TUTORIALS with FEEDBACK, then back to START/SHOW_BIXBY. Any other
     * state restarts at START/SHOW_BIXBY. For example, the first retail refresh after construction
     * finds START with the default TALK_BIXBY and moves to TUTORIALS with VOICE_WAKE_UP.
     */
    private void setRetailTutorialContent() {
        AppLog2.log(TAG, "setRetailTutorialContent()");
        if (this.currentContent == null) {
            AppLog2.log(TAG, "setRetailTutorialContent() : mCurrentTutorialContent is null");
            this.currentContent = TutorialStage.START;
            this.startContent.setContent(StartContent.BixbyStep.SHOW_BIXBY);
        } else if (TutorialStage.START.equals(this.currentContent) && StartContent.BixbyStep.SHOW_BIXBY
                .equals(this.startContent.getContent())) {
            AppLog2.log(TAG, "setRetailTutorialContent() : START && SHOW_BIXBY");
            this.currentContent = TutorialStage.START;
            this.startContent.setContent(StartContent.BixbyStep.TALK_BIXBY);
        } else if (TutorialStage.START.equals(this.currentContent) && StartContent.BixbyStep.TALK_BIXBY
                .equals(this.startContent.getContent())) {
            AppLog2.log(TAG, "setRetailTutorialContent() : START && TALK_BIXBY");
            this.currentContent = TutorialStage.TUTORIALS;
            // Retail tutorials are built from fixed kind keys rather than taken from
            // TutorialDataManager's list.
            this.currentTutorial = new TutorialData(TutorialDataKinds.TutorialDataKind.VOICE_WAKE_UP.getKey());
        } else if (TutorialStage.TUTORIALS.equals(this.currentContent) && TutorialDataKinds
                .TutorialDataKind.VOICE_WAKE_UP.getKey().equals(this.currentTutorial.getKey())) {
            AppLog2.log(TAG, "setRetailTutorialContent() : TUTORIALS && VOICE_WAKE_UP");
            this.currentContent = TutorialStage.TUTORIALS;
            this.currentTutorial = new TutorialData(TutorialDataKinds.TutorialDataKind.FEEDBACK.getKey());
        } else if (TutorialStage.TUTORIALS.equals(this.currentContent) && TutorialDataKinds
                .TutorialDataKind.FEEDBACK.getKey().equals(this.currentTutorial.getKey())) {
            AppLog2.log(TAG, "setRetailTutorialContent() : TUTORIALS && FEEDBACK");
            this.currentContent = TutorialStage.START;
            this.startContent.setContent(StartContent.BixbyStep.SHOW_BIXBY);
        } else {
            this.currentContent = TutorialStage.START;
            this.startContent.setContent(StartContent.BixbyStep.SHOW_BIXBY);
        }
        AppLog2.log(TAG, "setRetailTutorialContent() : mCurrentTutorialContent = " +
                currentContent.getKey());
    }

    /**
     * Outside TUTORIALS the factor is 1.0. In TUTORIALS it is MathUtils.computeTimeFactor applied
     * to the completion time plus two days, then passed through MathUtils.applyFloor with 0.1.
     */
    private float getImportanceFactor() {
        AppLog2.log(TAG, "getImportanceFactor()");
        float factor = 1.0f;
        if (TutorialStage.TUTORIALS.equals(currentContent)) {
            long obeTimeMillis = OobeUtils.getCompletionTime();
            long thresholdTimeMillis = TimeUnit.DAYS.toMillis(2);
            long convertedTime = MathUtils.computeTimeFactor(obeTimeMillis + thresholdTimeMillis);
            return MathUtils.applyFloor(convertedTime, 0.1f);
        }
        return factor;
    }

    /**
     * Swaps the START step. SHOW_BIXBY goes to TALK_BIXBY unless talk is closed, and TALK_BIXBY
     * goes to SHOW_BIXBY when show is available and not closed. The two checks need different
     * current steps, so at most one applies; when neither does, it returns false and leaves the
     * step unchanged.
     */
    private boolean advanceStartContent() {
        boolean success;
        if (isTalkBixbyPending()) {
            success = true;
            startContent.setContent(StartContent.BixbyStep.TALK_BIXBY);
        } else if (isShowBixbyPending()) {
            success = true;
            startContent.setContent(StartContent.BixbyStep.SHOW_BIXBY);
        } else {
            success = false;
        }
        return success;
    }

    private boolean isTalkBixbyPending() {
        return StartContent.BixbyStep.SHOW_BIXBY.equals(startContent.getContent()) &&
                !CardPreferences.getBoolean("pref.tutorial.start.talk.bixby.close", false);
    }

    private boolean isShowBixbyPending() {
        return !DeviceFeatures.isShowBixbyUnavailable() && StartContent.BixbyStep.TALK_BIXBY
                .equals(startContent.getContent()) && !CardPreferences.getBoolean("pref.tutorial.start.show.bixby.close", false);
    }

    /**
     * Closes the step on display and sets the other step's flag from whether that step is still
     * pending.
     */
    private void closeStartContent() {
        AppLog2.log(TAG, "closeStartContent()");
        if (StartContent.BixbyStep.SHOW_BIXBY.equals(startContent.getContent())) {
            CardPreferences.putBoolean("pref.tutorial.start.show.bixby.close", true);
            CardPreferences.putBoolean("pref.tutorial.start.talk.bixby.close", !isTalkBixbyPending
                    ());
        } else if (StartContent.BixbyStep.TALK_BIXBY.equals(startContent.getContent())) {
            CardPreferences.putBoolean("pref.tutorial.start.talk.bixby.close", true);
            // With the step still TALK_BIXBY, this writes true when show Bixby is unavailable or
            // already closed, so an unavailable show step never blocks the start time below.
            CardPreferences.putBoolean("pref.tutorial.start.show.bixby.close", !isShowBixbyPending
                    ());
        }

        // Saving the start time sends setCurrentTutorialContent to TUTORIALS on later refreshes
        // until that time elapses.
        if (CardPreferences.getBoolean("pref.tutorial.start.show.bixby.close", false) &&
                CardPreferences.getBoolean("pref.tutorial.start.talk.bixby.close", false)) {
            TutorialIntroState.saveStartTime();
        }

        notifyCardChanged();
    }

    /**
     * Notifies first, then tells the manager the current pick was shown. Nothing is marked when no
     * tutorial has been picked.
     */
    private void updateTutorialsData() {
        AppLog2.log(TAG, "updateTutorialsData()");
        notifyCardChanged();
        if (currentTutorial != null) {
            TutorialDataManager.getInstance().markAsShown(currentTutorial.getKey());
        }
    }

    public TutorialStage getCurrentContent() {
        return currentContent;
    }

    public TutorialData getTutorialData() {
        return currentTutorial;
    }

    /**
     * Returns the live object, whose step changes on later refreshes.
     */
    public StartContent getStartContent() {
        return startContent;
    }

    /**
     * Overwrites any earlier intro time, which restarts the intro period.
     */
    public void completeIntro() {
        TutorialIntroState.saveIntroTime();
        CardPreferences.putBoolean("pref.tutorial.intro.close", true);
        notifyCardChanged();
    }

    /**
     * NONE has no state to close, so it only notifies.
     */
    public void dismissCurrentContent() {
        if (TutorialStage.START.equals(currentContent)) {
            closeStartContent();
        } else if (TutorialStage.TUTORIALS.equals(currentContent)) {
            updateTutorialsData();
        } else {
            notifyCardChanged();
        }
    }

    /**
     * Opens the tutorial page, then does the same bookkeeping as dismissCurrentContent, except
     * that NONE does not notify.
     */
    public void openTutorialPage(Context context) {
        AppLog2.log(TAG, "openTutorialPage()");
        final Intent intent = new Intent();
        intent.setAction("com.samsung.android.bixby.intent.action.TUTORIAL");
        IntentDispatcher.getInstance().dispatch(4000, context, intent);

        if (this.currentContent.equals(TutorialStage.START)) {
            closeStartContent();
        } else if (this.currentContent.equals(TutorialStage.TUTORIALS)) {
            updateTutorialsData();
        }
    }

    /**
     * Marks the current pick as shown whatever the stage, so in START it still notifies and marks
     * any earlier tutorial pick.
     */
    public void openTipsPage(Context context) {
        AppLog2.log(TAG, "openTipsPage()");
        final Intent intent = new Intent();
        intent.setAction("com.samsung.android.bixby.intent.action.TIPS");
        IntentDispatcher.getInstance().dispatch(4000, context, intent);
        updateTutorialsData();
    }

    /**
     * Only dispatches the intent; no card state or preference changes.
     */
    public void goToSettings(Context context) {
        AppLog2.log(TAG, "goToSettings()");
        final Intent intent = new Intent();
        intent.setAction("com.samsung.android.voicewakeup.action.VOICE_ENROLL_OPTIONS");
        intent.putExtra("language_setting", BixbySettings.getLanguage(context));
        intent.putExtra("app_name", "devicecog");
        IntentDispatcher.getInstance().dispatch(4000, context, intent);
    }

    /**
     * refreshAndEvaluateScores passes weight and delayMillis to updateScores; NONE has weight 0.
     */
    public enum TutorialStage {
        NONE("none", 0.0f, 99999),
        INTRO("tutorial_intro", 1.0f, 2000),
        START("tutorial_start", 1.0f, 11000),
        TUTORIALS("tutorials", 0.3f, 29000);

        private final String key;
        private final float weight;
        private final int delayMillis;

        TutorialStage(String key, float weight, int delayMillis) {
            this.key = key;
            this.weight = weight;
            this.delayMillis = delayMillis;
        }

        public String getKey() {
            return this.key;
        }
    }

    public static class StartContent {

        /**
         * Defaults to TALK_BIXBY, so the first swap in advanceStartContent goes to SHOW_BIXBY when
         * that step is available and not closed.
         */
        private BixbyStep content = BixbyStep.TALK_BIXBY;

        public BixbyStep getContent() {
            return this.content;
        }

        void setContent(BixbyStep program) {
            this.content = program;
        }

        public enum BixbyStep {
            SHOW_BIXBY,
            TALK_BIXBY;
        }
    }
}
