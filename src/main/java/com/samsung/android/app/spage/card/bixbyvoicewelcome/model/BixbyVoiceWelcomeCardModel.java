/*
 * Decides whether the Bixby Voice welcome card should appear and how important it is, keeping its
 * state in card preferences. Each refresh runs isCardShown, which returns false at once unless the
 * provisioning "don't use voice" flag is set; otherwise it combines a latched voice-agreement flag
 * with a seven-day window counted from a stored start time. The start time is written when the
 * server's supported-language count grows past the stored count, and resetCard clears it. While
 * the card is shown, a listener on the provisioning preferences resets the card when that flag
 * turns false; resetCard also unregisters the listener and requests a new refresh.
 */
package com.samsung.android.app.spage.card.bixbyvoicewelcome.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextHolder;
import com.samsung.android.app.spage.cardfw.cpi.importance.ImportanceCalculator;
import com.samsung.android.app.spage.cardfw.cpi.model.base.BaseCardModel;
import com.samsung.android.app.spage.cardfw.cpi.pref.CardPreferences;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.settings.BixbySettings;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeUtils;
import com.samsung.android.app.spage.common.feature.FeatureUtils;
import com.samsung.android.app.spage.log.Logger;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.responsedata.BixbyLanguages;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class BixbyVoiceWelcomeCardModel extends BaseCardModel {
    private static final String TAG = "BixbyVoiceWelcomeCardModel";
    private static final String WELCOME_CARD_START_DISPLAYING_TIME = "pref.bixby.voice.welcome.displaying_start_time_at_millis";
    private static final String WELCOME_CARD_START_DISPLAYING_TIME_LOCALE = "pref.bixby.voice.welcome.displaying_start_time_at_locale";
    private static final String WELCOME_CARD_COUNT_SUPPORTED_LANGUAGE = "pref.bixby.voice.welcome.count_supported_language";

    private static final String WELCOME_CARD_AGREED_BIXBY_VOICE_SERVICE = "pref.bixby.voice.welcome.agreed_bixby_voice_service";

    private static final String PRESS_DO_NOT_USE_VOICE_KEY = "provision_press_dont_use_voice";

    /**
     * Provisioning preferences, null until initialize runs, which is why refresh and resetCard
     * check for null before they register or unregister the listener.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Kept in a field because SharedPreferences holds change listeners only by weak reference, so
     * a lambda passed inline could be collected. Only a change of the "don't use voice" key to
     * false resets the card; a true value or any other key is ignored.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = (sharedPreferences, key) -> {
        Logger.debug(TAG, "onSharedPreferenceChanged() key : ", key);
        if (PRESS_DO_NOT_USE_VOICE_KEY.equals(key)) {
            boolean press = sharedPreferences.getBoolean(key, false);
            Logger.debug(TAG, "onSharedPreferenceChanged press : ", press);

            if (!press) {
                resetCard();
            }
        }
    };

    public BixbyVoiceWelcomeCardModel(int dataId) {
        super(dataId, R.string.card_name_bixby_voice_welcome, 1, false, false);
        registerCard();
    }

    @Override
    public void initialize() {
        Logger.debug(TAG, "initialize()");
        super.initialize();
        sharedPreferences = AppContextHolder.getContext().getSharedPreferences("pref_bixby_provisioning", 0);
    }

    @Override
    protected int[] getDependentCardIds() {
        return new int[0];
    }

    @Override
    protected boolean isPersistent() {
        return false;
    }

    @Override
    protected boolean isDataAvailable() {
        return FeatureUtils.isBixbyVoiceAvailable();
    }

    @Override
    protected void refresh(boolean isDataAvailable) {
        boolean meetCondition = isCardShown();

        // The listener is registered only while the card qualifies, and resetCard is where it is
        // unregistered.
        if (meetCondition && sharedPreferences != null) {
            sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
        updateCardState(meetCondition, 1.0F, getImportanceFactor(meetCondition), 400, "BixbyVoiceWelcomeCard");
    }

    private float getImportanceFactor(boolean meetCondition) {
        Logger.debug(TAG, "getImportanceFactor() meetCondition : ", meetCondition);
        if (meetCondition) {
            // The deadline is the UTC start time plus seven days: a start of 1,000,000 ms gives
            // 1,000,000 + 604,800,000 = 605,800,000 ms. The result then goes through withMinimum
            // with 0.0001, while a hidden card gets a fixed 1.0.
            float importanceFactor = ImportanceCalculator.getFactorUntil(getWelcomeCardStartTimeInUtc() + TimeUnit.DAYS.toMillis(7));
            return ImportanceCalculator.withMinimum(importanceFactor, 0.0001F);
        } else {
            return 1.0F;
        }
    }

    private long getWelcomeCardStartTimeInUtc() {
        long cardStartTime = getWelcomeCardStartTime();
        // Defaults to "UTC" when nothing is stored, and isNewlyLanguage always writes "UTC", so
        // conversion runs only for a value stored under another zone.
        String fromTimezone = CardPreferences.getString(WELCOME_CARD_START_DISPLAYING_TIME_LOCALE, "UTC");
        if (!"UTC".equals(fromTimezone)) {
            cardStartTime = TimeUtils.convertTime(cardStartTime, fromTimezone, "UTC");
        }
        Logger.debug(TAG, "getWelcomeCardStartTimeInUtc", TimeUtils.formatTime(cardStartTime));

        return cardStartTime;
    }

    /**
     * The card is shown only if the user pressed "don't use voice", has not agreed to Bixby Voice
     * and the seven-day display period has not passed yet.
     */
    private boolean isCardShown() {
        boolean isBixbyVoiceAgreed;
        boolean isNewLanguageAvailable;
        boolean isShowingPeriodPassed;

        boolean isPressDontUseVoice = ProvisioningUtils.getPressDontUserVoice(AppContextHolder.getContext());
        Logger.debug(TAG, "isCardShown() : isPressDontUseVoice = ", isPressDontUseVoice);

        // Returning here skips every later check, so no agreement, count or start time is written
        // while the flag is off.
        if (!isPressDontUseVoice) {
            return false;
        }

        isBixbyVoiceAgreed = isBixbyVoiceAgreed();
        // Must run before the seven-day check: when the server reports more languages it stores a
        // fresh start time, which the check then reads, so a new language reopens the window.
        isNewLanguageAvailable = isNewlyLanguage();
        isShowingPeriodPassed = isSevenDaysPassedFromCardStartTime();

        Logger.debug(TAG, "isCardShown() : isBixbyVoiceAgreed = ", isBixbyVoiceAgreed);
        Logger.debug(TAG, "isCardShown() : isNewlyLanguage = ", isNewLanguageAvailable);
        Logger.debug(TAG, "isCardShown() : isSevenDaysPassedFromCardStartTime = ", isShowingPeriodPassed);

        // Example: flag pressed, voice off and never agreed, start time two days ago gives !(false
        // || false) = true.
        return !(isBixbyVoiceAgreed || isShowingPeriodPassed);
    }

    private boolean isBixbyVoiceAgreed() {
        boolean isVoiceEnabled = isBixbyVoiceOn();
        // Read before the write below, so on the first call with voice on this logs false, while
        // the method still returns true through isVoiceEnabled.
        boolean isAgreedBixbyVoice = CardPreferences.getBoolean(WELCOME_CARD_AGREED_BIXBY_VOICE_SERVICE, false);

        // Latches agreement: once the setting has been seen as 1, the card stays hidden even if
        // voice is later turned off.
        if (isVoiceEnabled) {
            CardPreferences.putBoolean(WELCOME_CARD_AGREED_BIXBY_VOICE_SERVICE, true);
        }

        Logger.debug(TAG, "isBixbyVoiceAgreed() : isVoiceEnabled = ", isVoiceEnabled);
        Logger.debug(TAG, "isBixbyVoiceAgreed() : isAgreedBixbyVoice = ", isAgreedBixbyVoice);

        return isVoiceEnabled || isAgreedBixbyVoice;
    }

    private boolean isBixbyVoiceOn() {
        int voiceSetting = BixbySettings.getVoiceSetting(AppContextHolder.getContext());

        Logger.debug(TAG, "isBixbyVoiceOn() : voiceSetting = ", voiceSetting);
        return voiceSetting == 1;
    }

    private boolean isNewlyLanguage() {
        // The default of -1 means no count is stored yet. A server count of 5 gives 5 > -1, so 5
        // is stored and a new window starts, and a later count of 5 does nothing. If the JSON
        // gives null, the server count stays -1, which can't exceed any stored value.
        int isPrefLanguageCount = CardPreferences.getInt(WELCOME_CARD_COUNT_SUPPORTED_LANGUAGE, -1);
        BixbyLanguages bixbyLanguages = new Gson().fromJson(ProvisioningPerferenceManager.getBixbyLanguagesData(),
                BixbyLanguages.class);
        int isServerLanguageCount = -1;
        if (bixbyLanguages != null) {
            isServerLanguageCount = bixbyLanguages.getRecords().size();
        }

        Logger.debug(TAG, "isNewlyLanguage() : prefLanguageCount = ", isPrefLanguageCount);
        Logger.debug(TAG, "isNewlyLanguage() : serverLanguageCount = ", isServerLanguageCount);
        if (isServerLanguageCount > isPrefLanguageCount) {
            CardPreferences.putInt(WELCOME_CARD_COUNT_SUPPORTED_LANGUAGE, isServerLanguageCount);
            CardPreferences.putString(WELCOME_CARD_START_DISPLAYING_TIME,
                    String.valueOf(System.currentTimeMillis()));
            CardPreferences.putString(WELCOME_CARD_START_DISPLAYING_TIME_LOCALE, "UTC");
            return true;
        } else {
            return false;
        }
    }

    private boolean isSevenDaysPassedFromCardStartTime() {
        // An empty or unreadable start time reads as 0, so 0 + 604,800,000 ms is long past and the
        // period counts as passed.
        boolean isSevenDaysPassedFromCardStartTime =
                getWelcomeCardStartTime() + TimeUnit.DAYS.toMillis(7)
                        <= System.currentTimeMillis();

        Logger.debug(TAG, "isSevenDaysPassedFromCardStartTime", isSevenDaysPassedFromCardStartTime);

        return isSevenDaysPassedFromCardStartTime;
    }

    private long getWelcomeCardStartTime() {

        // Stays 0 when the preference is empty, as after resetCard, or not a number, which makes
        // the display window count as expired.
        long cardStartTime = 0;
        String cardStartTimeMillisecond = CardPreferences.getString(WELCOME_CARD_START_DISPLAYING_TIME, "");
        if (!TextUtils.isEmpty(cardStartTimeMillisecond)) {
            try {
                cardStartTime = Long.valueOf(cardStartTimeMillisecond);
            } catch (NumberFormatException e) {
                Logger.error(TAG, e, "NumberFormatException", cardStartTimeMillisecond);
            }
        }

        Logger.debug(TAG, "getWelcomeCardStartTime", TimeUtils.formatTime(cardStartTime));

        return cardStartTime;
    }

    /**
     * Called from the preference listener and from the presenter's close and try-voice buttons.
     * Clearing the start time makes the next refresh hide the card unless the server's language
     * count has grown again, and requestRefresh schedules that refresh.
     */
    public void resetCard() {
        if (sharedPreferences != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
        CardPreferences.putString(WELCOME_CARD_START_DISPLAYING_TIME, "");
        requestRefresh();
    }

}
