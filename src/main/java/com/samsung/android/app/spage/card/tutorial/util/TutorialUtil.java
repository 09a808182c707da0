/*
 * Records when the intro and start tutorials were closed, storing epoch milliseconds as strings in
 * preferences, and answers whether N days have passed since then. The check methods read the
 * stored time through getters that cache it in static fields, parsing the preference only while
 * the cached value is 0. Also reads boolean close flags and supplies sample utterances chosen by
 * locale string.
 */
package com.samsung.android.app.spage.card.tutorial.util;

import android.text.TextUtils;

import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.pref.PrefUtil;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeFormat;

import java.util.Locale;

public final class TutorialUtil {
    /**
     * 0 means not yet loaded. It also covers never closed and unparsable values, and then the
     * N-day checks compare against the epoch, so they pass for any realistic N.
     */
    private static long introCloseMillis = 0;
    private static long startCloseMillis = 0;
    private static final String tag = "TutorialUtil";

    /**
     * Writes only the preference. A close time already cached in introCloseMillis is not
     * refreshed, so later checks in the same process keep using the earlier value.
     */
    public static void markIntroClosed() {
        PrefUtil.putString("pref.tutorial.close_at_millis.intro", String.valueOf(System.currentTimeMillis()));
    }

    public static void markStartClosed() {
        PrefUtil.putString("pref.tutorial.close_at_millis.start", String.valueOf(System.currentTimeMillis()));
    }

    public static boolean isIntroNdaysPassed(int N) {
        boolean isNdaysPassed = false;
        introCloseMillis = getIntroCloseTime();
        // one day is 86400000 ms
        long millisInNdays = N * 86400000L;
        // The comparison is inclusive, so exactly N days after closing counts as passed, and N = 0
        // passes for any close time not in the future.
        if (introCloseMillis + millisInNdays <= System.currentTimeMillis()) {
            isNdaysPassed = true;
        }
        AppLog2.debug(tag, "isNdaysPassedFromIntro", N, isNdaysPassed);
        return isNdaysPassed;
    }

    public static boolean isStartNdaysPassed(int N) {
        boolean isNdaysPassed = false;
        startCloseMillis = getStartCloseTime();
        // one day is 86400000 ms
        long millisInNdays = N * 86400000L;
        if (startCloseMillis + millisInNdays <= System.currentTimeMillis()) {
            isNdaysPassed = true;
        }
        AppLog2.debug(tag, "isNdaysPassedFromIntro", N, isNdaysPassed);
        return isNdaysPassed;
    }

    private static long getIntroCloseTime() {
        // Reloads from preferences only while nothing is cached. An empty or unparsable value
        // leaves the field at 0, so the next call tries the preference again.
        if (introCloseMillis == 0) {
            String closeMillis = PrefUtil.getString("pref.tutorial.close_at_millis.intro", "");
            if (!TextUtils.isEmpty(closeMillis)) {
                try {
                    introCloseMillis = Long.valueOf(closeMillis);
                } catch (NumberFormatException e) {
                    AppLog2.error("TutorialUtil", e, "NumberFormatException", closeMillis);
                }
            }
        }
        AppLog2.debug(tag, "getTutorialIntroCloseTime", TimeFormat.formatTime(introCloseMillis));
        return introCloseMillis;
    }

    private static long getStartCloseTime() {
        // Same lazy load as the intro getter, but it reads the start preference and fills
        // startCloseMillis.
        if (startCloseMillis == 0) {
            String closeMillis = PrefUtil.getString("pref.tutorial.close_at_millis.start", "");
            if (!TextUtils.isEmpty(closeMillis)) {
                try {
                    startCloseMillis = Long.valueOf(closeMillis);
                } catch (NumberFormatException e) {
                    AppLog2.error("TutorialUtil", e, "NumberFormatException", closeMillis);
                }
            }
        }
        AppLog2.debug(tag, "getTutorialStartCloseTime", TimeFormat.formatTime(startCloseMillis));
        return startCloseMillis;
    }

    /**
     * True only when both start close flags are set; each flag defaults to false when it is
     * missing.
     */
    public static boolean isStartBixbyClosed() {
        return PrefUtil.getBoolean("pref.tutorial.start.show.bixby.close", false)
                && PrefUtil.getBoolean("pref.tutorial.start.talk.bixby.close", false);
    }

    public static boolean isIntroClosed() {
        return PrefUtil.getBoolean("pref.tutorial.intro.close", false);
    }

    /**
     * Each constant holds one sample phrase in Korean, English, Spanish and Chinese, picked by
     * forLocale.
     */
    public enum Utterance {
        TALK_TO_BIXBY_ASK_TIME("지금 몇 시야?", "What time is it now?", "¿Qué hora es?",
                "现在几点了？"),
        CALL_BIXBY("하이 빅스비", "Hi Bixby", "Hi Bixby", "Hi Bixby"),
        WAKE_UP_ASK_WEATHER("하이 빅스비, 오늘 날씨 어때?", "Hi Bixby, How is the weather today?",
                "Hi Bixby, ¿Qué tiempo hace hoy?", "Hi Bixby, 今天天气怎么样?"),
        DICTATION_WRITE_DOWN("받아 적어", "Dictate", "Inicia el dictado", "听写"),
        END_WRITE_DOWN("받아 적어. 오늘 2시에 만나", "Dictate. Let's meet at 2'o clock",
                "Inicia el dictado. Nos vemos a las 2 en punto", "听写. 今天两点钟见面");

        final String koreanText;
        final String englishText;
        final String spanishText;
        final String chineseText;

        Utterance(String koreanText, String englishText, String spanishText, String chineseText) {
            this.koreanText = koreanText;
            this.englishText = englishText;
            this.spanishText = spanishText;
            this.chineseText = chineseText;
        }

        /**
         * Matches the whole locale string exactly: ko_KR gives Korean, zh_CN gives Chinese and
         * es_US gives Spanish. en_US and any other value, including null or a bare language such
         * as ko, fall back to English.
         */
        public String forLocale(String loc) {
            return Locale.KOREA.toString().equals(loc) ? koreanText :
                    Locale.US.toString().equals(loc) ? englishText :
                            Locale.CHINA.toString().equals(loc) ? chineseText :
                                    "es_US".equals(loc) ? spanishText : englishText;
        }
    }

}
