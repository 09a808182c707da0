/*
 * Card identifiers as integer constants, plus a fixed, ordered subset of them in cardIds. The
 * constants sit inside the ID annotation type so that they can be referenced as ID.NAME. Related
 * cards share a numeric block: the BRIEFING_* ids run 1301 to 1310, and the FACEBOOK_* ids sit at
 * 1500 and 1502 to 1504.
 */
package com.samsung.android.app.spage.cardfw.cpi.model;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holder class with no instance state; its only members are the cardIds array and the nested ID
 * annotation.
 */
public final class Card {

    /**
     * Fifteen ids in a fixed order, starting with GREETING and then REFRESH, so REFRESH (value 0)
     * is not first even though it has the lowest value. Entries are compile-time constants from
     * ID, so their values are inlined wherever they are read.
     */
    public final static int[] cardIds = new int[]{
            ID.GREETING,
            ID.REFRESH,
            ID.WEATHER,
            ID.CALENDAR_MYSCHEDULE,
            ID.ALARM,
            ID.QCONTACT_FAVORITE,
            ID.QCONTACT_REJECT,
            ID.GALLERY,
            ID.EMAIL,
            ID.SETTING,
            ID.THEME,
            ID.SHORTCUT,
            ID.PERMISSIONS,
            ID.TIP,
            ID.TUTORIAL,
    };

    @Retention(RetentionPolicy.SOURCE)
    @Keep
    public @interface ID {
        /**
         * Interface fields are implicitly public static final, so each entry here is a
         * compile-time constant.
         */
        int FEED_SERVER = 100000;
        int REFRESH = 0;
        int GREETING = 10000;
        int EVENT_MENU = 100200;
        int SPP = 100100;
        int UPDATE = 100300;
        int QCONTACT_FAVORITE = 801;
        int QCONTACT_REJECT = 802;
        int SPAY_LIFESTYLE = 1000;
        int SPAY_SHOPPING = 1001;
        int VIDEO = 1100;
        int DAUM_1BOON = 1201;
        int DAUM_REAL_TIME = 1202;
        int NAVER_TV_CAST = 1203;
        int BRIEFING_NEWS = 1301;
        int BRIEFING_BUSINESS = 1302;
        int BRIEFING_TECHNOLOGY = 1303;
        int BRIEFING_SPORTS = 1304;
        int BRIEFING_CELEBRITY = 1305;
        int BRIEFING_SCIENCE = 1306;
        int BRIEFING_ENTERTAINMENT = 1307;
        int BRIEFING_STYLE = 1308;
        int BRIEFING_FOOD = 1309;
        int BRIEFING_TRAVEL = 1310;
        int CALENDAR_MYSCHEDULE = 201;
        int UBER = 2100;
        int UPDAY = 2200;
        int ALARM = 100;
        int EMAIL = 300;
        int GALLERY = 400;
        int MOST_VISITED_SITES = 500;
        int MILK = 600;
        int MUSIC = 700;
        int HEALTH = 901;
        int HEALTH_TRACKERS = 902;
        int GIPHY = 2700;
        int SAMSUNG_MUSIC = 701;
        int REMINDER = 2500;
        int SETTING = 2400;
        int TUTORIAL = 4000;
        int TWITTER = 2000;
        int THEME = 2600;
        int COMMERCE = 10300;
        int PROMOTION = 4600;
        int IFENG_NEWS = 4800;

        int SVR = 1700;
        int SA_FLIGHT = 4901;
        int NEW_APPS = 4100;
        int WEATHER = 2800;
        int SHORTCUT = 3100;
        int MEITUAN = 3200;
        int ONLINE_MUSIC = 3300;
        int TOUTIAO_NEWS = 3401;
        int QUICK_COMMAND = 5200;
        int PERMISSIONS = 3600;
        int TIP = 3700;
        int FACEBOOK = 1500;
        int ONLINE_VIDEO = 2900;
        int FACEBOOK_LIVE = 1502;
        int FACEBOOK_NEARBY = 1503;
        int FACEBOOK_NOTIFICATIONS = 1504;
        int YOUTUBE = 2300;
        int LINKEDIN = 1800;
        int LINKEDIN_NEWS = 1801;
        int LINKEDIN_POST_MEETING = 1802;
        int FOURSQUARE = 1600;
        int AFP_BREAKINGNEWS = 3500;
        int TOUTIAO_VIDEO = 3402;
        int ACTIVITY_ZONE = 3800;
        int SAMSUNG_DATA_STORE = 5500;

        int SA_DATA = 4904;
        int UPDAY_BREAKING_NEWS = 5600;
        int SA_TRAIN = 4902;
        int MY_BIXBY = 5300;
        /**
         * The largest value in the set, separated from every other block of ids.
         */
        int FOR_B_KEY = 999999;
        int SAMSUNG_READER = 4700;
        int SPAY_REWARDS = 4602;
        int SPAY_PLANNER = 4603;
        int BAIDU_SEARCH = 5700;
        int YANDEX_SEARCH = 5400;
        int MYGALAXY_MUSIC = 5000;
        int MYGALAXY_VIDEO = 5001;
        int MYGALAXY_MOVIE = 5002;
        int NOTICE = 5710;
        int GPM = 4500;
        int CNN = 1400;
        int SINA_WEIBO = 3000;
        int SA_MOVIE = 4903;
        int SPOTIFY = 1900;
        int BIXBY_WELCOME = 4400;
    }
}
