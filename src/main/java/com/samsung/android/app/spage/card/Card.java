/*
 * Defines the integer card ids, two ordered id lists, and arithmetic helpers that read the last
 * two digits of an id as a sub id. Ids that share a hundred form a group: x01 is the first sub id,
 * and x02 upward are secondary ids that normalizeCardId folds back onto x01. Ids ending in 00 have
 * no sub id. buildIdMap reads the ID constants by reflection and maps each constant name to its
 * value. The helpers are pure static methods and keep no state.
 */
package com.samsung.android.app.spage.card;

import androidx.annotation.Keep;
import android.util.ArrayMap;

import com.samsung.android.app.spage.util.AppLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * {@link Card} holds the card ids and helpers to work with them.
 */
public final class Card {
    /**
     * Lists card ids. GREETING appears in priorityCardIds but not here, and some ID constants,
     * such as SPAY and NYTIMES, appear in neither list.
     */
    public static final int[] cardIds =
            {
                    ID.REFRESH,
                    ID.ALARM,
                    ID.CALENDAR_MYSCHEDULE,
                    ID.CALENDAR_TOMORROW,
                    ID.EMAIL,
                    ID.QCONTACT_FAVORITE,
                    ID.QCONTACT_REJECT,
                    ID.GALLERY,
                    ID.HEALTH,
                    ID.HEALTH_TRACKERS,
                    ID.SETTING,
                    ID.PERMISSIONS,
                    ID.THEME,
                    ID.REMINDER,
                    ID.MOST_VISITED_SITES,
                    ID.WEATHER,
                    ID.SHORTCUT,
                    ID.TIP,
                    ID.MUSIC,
                    ID.VIDEO,
                    ID.CNN,
                    ID.LINKEDIN_NEWS,
                    ID.LINKEDIN_POST_MEETING,
                    ID.YOUTUBE,
                    ID.TWITTER,
                    ID.FOURSQUARE,
                    ID.BRIEFING_NEWS,
                    ID.BRIEFING_BUSINESS,
                    ID.BRIEFING_TECHNOLOGY,
                    ID.BRIEFING_SPORTS,
                    ID.BRIEFING_CELEBRITY,
                    ID.BRIEFING_SCIENCE,
                    ID.BRIEFING_ENTERTAINMENT,
                    ID.BRIEFING_STYLE,
                    ID.BRIEFING_FOOD,
                    ID.BRIEFING_TRAVEL,
                    ID.UPDAY,
                    ID.UBER,
                    ID.GIPHY,
                    ID.SPOTIFY,
                    ID.DAUM_1BOON,
                    ID.DAUM_REAL_TIME,
                    ID.NAVER_TV_CAST,
                    ID.MILK,
                    ID.SINA_WEIBO,
                    ID.ONLINE_VIDEO,
                    ID.ONLINE_MUSIC,
                    ID.MEITUAN,
                    ID.TOUTIAO_NEWS,
                    ID.TOUTIAO_VIDEO,
                    ID.FACEBOOK,
            };

    /**
     * A shorter ordered list that starts with GREETING and REFRESH; every entry except GREETING
     * also appears in cardIds.
     */
    public static final int[] priorityCardIds =
            {
                    ID.GREETING,
                    ID.REFRESH,
                    ID.WEATHER,
                    ID.CALENDAR_MYSCHEDULE,
                    ID.CALENDAR_TOMORROW,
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
            };

    @Retention(RetentionPolicy.SOURCE)
    @Keep
    public @interface ID {
        // common
        int GREETING = 10_000;
        /**
         * REFRESH is 0, and 0 % 100 is 0, so it has no sub id; GREETING, FEED_SERVER and SPP also
         * end in 00.
         */
        int REFRESH = 0;
        int FEED_SERVER = 100_000;
        int SPP = 100_100;

        // core apps
        int ALARM = 100;
        /**
         * Pairs such as 201 and 202 share the hundred 2: isSecondaryId(202) is true and
         * normalizeCardId(202) returns 201, while 201 maps to itself.
         */
        int CALENDAR_MYSCHEDULE = 201;
        int CALENDAR_TOMORROW = 202;
        int EMAIL = 300;
        int QCONTACT_FAVORITE = 801;
        int QCONTACT_REJECT = 802;
        int GALLERY = 400;
        int HEALTH = 901;
        int HEALTH_TRACKERS = 902;
        int SPAY = 1000;
        int VIDEO = 1100;
        int SETTING = 2400;
        int REMINDER = 2500;
        int THEME = 2600;
        int PERMISSIONS = 3600;
        int SVR = 1700;
        int WEATHER = 2800;
        int MUSIC = 700;
        int MOST_VISITED_SITES = 500;
        int SHORTCUT = 3100;
        int TIP = 3700;
        int COMMERCE = 10_300;

        // briefing
        int BRIEFING_NEWS = 1301;
        /**
         * 1302 to 1310 are all secondary ids, and each normalizes to 1301, BRIEFING_NEWS.
         */
        int BRIEFING_BUSINESS = 1302;
        int BRIEFING_TECHNOLOGY = 1303;
        int BRIEFING_SPORTS = 1304;
        int BRIEFING_CELEBRITY = 1305;
        int BRIEFING_SCIENCE = 1306;
        int BRIEFING_ENTERTAINMENT = 1307;
        int BRIEFING_STYLE = 1308;
        int BRIEFING_FOOD = 1309;
        int BRIEFING_TRAVEL = 1310;

        // LinkedIn
        int LINKEDIN = 1800;
        /**
         * LINKEDIN at 1800 has no sub id, 1801 is the first sub id, and LINKEDIN_POST_MEETING at
         * 1802 normalizes to 1801.
         */
        int LINKEDIN_NEWS = 1801;
        int LINKEDIN_POST_MEETING = 1802;

        // 3rd partners
        int YOUTUBE = 2300;
        int TWITTER = 2000;
        int UPDAY = 2200;
        int UBER = 2100;
        int GIPHY = 2700;
        int SPOTIFY = 1900;
        int NYTIMES = 10_200;
        /**
         * These ids share the hundred 12, so NAVER_TV_CAST (1203) and DAUM_REAL_TIME (1202) both
         * normalize to DAUM_1BOON (1201).
         */
        int DAUM_1BOON = 1201;
        int DAUM_REAL_TIME = 1202;
        int NAVER_TV_CAST = 1203;
        int MILK = 600;
        int SINA_WEIBO = 3000;
        int FOURSQUARE = 1600;
        int MEITUAN = 3200;
        int CNN = 1400;
        int AFP_BREAKINGNEWS = 3500;
        int ONLINE_VIDEO = 2900;
        int ONLINE_MUSIC = 3300;
        int TOUTIAO_NEWS = 3401;
        int TOUTIAO_VIDEO = 3402;
        int FACEBOOK = 1500;
    }

    public interface CardHandler {

        void onCardAdded(CardItem card);

        void onCardChanged(CardItem card, int changePos);

        void onCardMessage(CardItem card, String key);
    }

    /**
     * Build a map from the names of the {@link ID} constants to their values.
     *
     * @return result map
     */
    public static Map<String, Integer> buildIdMap() {
        // The capacity is only an initial size hint taken from cardIds; the map grows to hold
        // every ID constant.
        ArrayMap<String, Integer> result = new ArrayMap<>(cardIds.length);
        try {
            // getFields returns the public fields of ID, which are its constants; their order is
            // not guaranteed, which does not matter for a map.
            final Field[] fields = ID.class.getFields();
            for (Field field : fields) {
                // The fields are static, so getInt takes null as the target object.
                int id = field.getInt(null);
                result.put(field.getName(), id);
            }
        } catch (IllegalAccessException e) {
            // On failure the exception is logged and the entries added before it are returned, so
            // callers get a possibly partial map instead of an exception.
            AppLog.error(Card.class.getSimpleName(), e, "cannot create hash map");
        }
        return result;
    }

    // Secondary ids are mapped to the first sub id of their hundred.
    public static int normalizeCardId(int id) {
        // Example: 1802 % 100 is 2, so it becomes 18 * 100 + 1 = 1801, and 1310 becomes 1301; 100
        // and 201 are returned unchanged.
        return isSecondaryId(id) ? (id / 100) * 100 + 1 : id;
    }


    /**
     * Returns true if the given id is a secondary id,
     * i.e. its last two digits are 2 or more.
     *
     * @param id card id
     * @return true if secondary id, otherwise false
     */
    public static boolean isSecondaryId(int id) {
        // Java's remainder keeps the sign of the id, so a negative id never counts as secondary;
        // 10_000 gives 0 and is not secondary either.
        return (id % 100) >= 2;
    }

    /**
     * True for any id ending in 01 to 99, so every secondary id also has a sub id: 201 and 202
     * give true, 100 gives false.
     */
    public static boolean hasSubId(int id) {
        return (id % 100) >= 1;
    }
}
