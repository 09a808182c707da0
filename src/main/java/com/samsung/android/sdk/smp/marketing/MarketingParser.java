/*
 * Turns a marketing message's JSON app data into fields on a MarketingMessage, and picks locale-
 * and device-specific resources for it. createMarketingData builds the message, selects a parser
 * subclass with createParser, and runs applyUserData. That method parses the schedule, frequency
 * cap and install filter, checks them with the isValid* methods, and copies them into the message.
 * Later, applyResource reads the stored text resource and picks the object for the device locale.
 * It then calls the subclass hooks in a fixed order: parseTypeSpecific, then onPostProcess. The
 * static locale and content-type helpers choose which URL or localized object applies to the
 * current device.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.sdk.smp.common.constants.ContentConstants;
import com.samsung.android.sdk.smp.common.exception.SmpConfigException;
import com.samsung.android.sdk.smp.common.exception.SmpInvalidArgumentException;
import com.samsung.android.sdk.smp.common.exception.SmpProtocolException;
import com.samsung.android.sdk.smp.common.exception.SmpServerException;
import com.samsung.android.sdk.smp.common.exception.SmpStateException;
import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.FileUtil;
import com.samsung.android.sdk.smp.common.util.PathUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.common.util.TimeUtil;
import com.samsung.android.sdk.smp.common.util.TimeUtil.TimeOfDay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MarketingParser {
    /**
     * Log tag passed to every SmpLog call in this class.
     */
    public static final String TAG = "l";

    /**
     * Untyped start/end pair, so callers must cast. Display and do-not-disturb ranges hold
     * TimeOfDay and ttl holds Long, so a wrong cast throws ClassCastException.
     */
    public static class RangePair {
        public Object start;
        public Object end;

        public RangePair(Object start, Object end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Groups the time base and the three ranges built by parseSchedule, which isValidSchedule
     * checks and applyUserData copies into the message.
     */
    public static class Schedule {
        public RangePair ttl;
        public RangePair displayTime;
        public RangePair doNotDisturb;
        public String timeBase;

        public Schedule(String timeBase, RangePair ttl, RangePair displayTime, RangePair doNotDisturb) {
            this.timeBase = timeBase;
            this.ttl = ttl;
            this.displayTime = displayTime;
            this.doNotDisturb = doNotDisturb;
        }
    }

    /**
     * Filled by parseAppData from the keys "mid", "type", "userdata" and "customContent"; a
     * missing key leaves its field null.
     */
    public static class AppData {
        public final String mid;
        public final String type;
        public final String userData;
        public final String customContent;

        public AppData(String mid, String type, String userData, String customContent) {
            this.mid = mid;
            this.type = type;
            this.userData = userData;
            this.customContent = customContent;
        }
    }

    /**
     * \p{Space} matches POSIX whitespace (space, tab, newline, vertical tab, form feed, carriage
     * return), so " 9 , 21 " becomes "9,21" before parseIntPair splits it.
     */
    public static String removeWhitespace(String str) {
        return str.replaceAll("\\p{Space}", "");
    }

    /**
     * Subclass hook that applyResource calls with the already-localized resource object; it runs
     * before onPostProcess.
     */
    public abstract void parseTypeSpecific(Context context, MarketingMessage data, JSONObject storeExtra)
            throws SmpServerException, SmpConfigException, SmpProtocolException;

    /**
     * Subclass hook that applyResource calls only after parseTypeSpecific has returned without
     * throwing.
     */
    public abstract void onPostProcess(Context context, MarketingMessage data)
            throws SmpServerException, SmpProtocolException;

    /**
     * Maps a content type to the JSON key holding its list of locales; any other type string
     * returns null.
     */
    public static String toLanguageKey(String typeStr) {
        switch (typeStr) {
            case "type1":
                return "lang1";
            case "type2":
                return "lang2";
            case "type3":
                return "lang3";
        }
        return null;
    }

    /**
     * Chooses the parser from the message's runtime class; any other MarketingMessage subtype
     * raises SmpStateException.
     */
    public static MarketingParser createParser(MarketingMessage data) throws SmpStateException {
        if (data instanceof FlipNotification) {
            return new FlipNotificationParser();
        } else if (data instanceof PopupNotification) {
            return new PopupTemplate();
        }

        throw new SmpStateException();
    }

    /**
     * Tries an exact match of the device locale first, then a language-prefix match, and otherwise
     * returns mainUrl. Example: if the locale is "en_GB" and langOptions is ["en_US","ko_KR"] and
     * the language is "en", the result is baseUrl + "/type1/en_US/" + fname.
     */
    public static String buildResourceUrl(String typeStr, String baseUrl, String fname,
                                          JSONArray langOptions, String mainUrl) {
        // Null input yields null rather than mainUrl, so callers can get a null URL.
        if (typeStr == null || baseUrl == null || fname == null || langOptions == null || mainUrl == null) {
            SmpLog.error(TAG, "fail to get res url by locale. invalid params");
            return null;
        }

        String locale = DeviceUtil.getLocaleString();
        try {
            String findLocale = null;
            for (int i = 0; i < langOptions.length(); i++) {
                if (locale.equals(langOptions.getString(i))) {
                    findLocale = locale;
                    break;
                }
            }

            if (findLocale == null) {
                findLocale = findMatchingLocale(langOptions);
                SmpLog.debug(TAG, "use sub locale : " + findLocale);
            }

            if (findLocale == null) {
                SmpLog.debug(TAG, "cannot get resource locale:" + locale + ". use default url");
                return mainUrl;
            } else {
                return baseUrl + "/" + typeStr + "/" + findLocale + "/" + fname;
            }
        } catch (JSONException e) {
            SmpLog.error(TAG, "fail to get res url by locale." + e.toString());
            return null;
        }
    }

    /**
     * Returns (url, type). With no locale list for the type, the plain value stored under the type
     * key is used. Otherwise "bURL" and "fname" must exist (a missing key throws JSONException),
     * and the URL may be null if buildResourceUrl fails.
     */
    public static Pair<String, String> getLocalizedValue(JSONObject object, String type) throws JSONException {
        String mainUrl = object.getString(type);
        JSONArray locales = object.optJSONArray(MarketingParser.toLanguageKey(type));
        if (locales == null) {
            return new Pair<>(mainUrl, type);
        }

        String url = MarketingParser.buildResourceUrl(type, object.getString("bURL"), object.getString("fname"),
                locales, mainUrl);
        return new Pair<>(url, type);
    }

    /**
     * Returns the first option that starts with the device language, so array order decides ties.
     * An empty language returns null without scanning.
     */
    public static String findMatchingLocale(JSONArray options) throws JSONException {
        String lang = DeviceUtil.getLanguage2();
        if (TextUtils.isEmpty(lang)) {
            return null;
        }

        for (int i = 0; i < options.length(); i++) {
            String langOption = options.getString(i);
            if (langOption.startsWith(lang)) {
                return langOption;
            }
        }

        return null;
    }

    /**
     * Same prefix rule as findMatchingLocale but over JSON keys, so the match found depends on the
     * iterator's key order.
     */
    public static String findLocaleKey(Iterator<String> it) {
        String lang = DeviceUtil.getLanguage2();
        if (TextUtils.isEmpty(lang)) {
            return null;
        }

        while (it.hasNext()) {
            String key = it.next();
            if (key.startsWith(lang)) {
                return key;
            }
        }

        return null;
    }

    /**
     * Lookup order is: exact locale key, then a key starting with the device language, then
     * "en_US" (built from Locale.US). If none exists it throws SmpInvalidArgumentException. A
     * matched value that is not an object turns into SmpProtocolException.
     */
    public static JSONObject getLocalizedObject(JSONObject contents) throws
            SmpInvalidArgumentException, SmpProtocolException {
        try {
            String curLocale = DeviceUtil.getLocaleString();
            if (!contents.has(curLocale)) {
                curLocale = findLocaleKey(contents.keys());
                if (!TextUtils.isEmpty(curLocale)) {
                    SmpLog.debug(TAG, "use sub locale : " + curLocale);
                } else {
                    Locale usLocale = Locale.US;
                    curLocale = usLocale.getLanguage() + "_" + usLocale.getCountry();
                    if (!contents.has(curLocale)) {
                        throw new SmpInvalidArgumentException();
                    } else {
                        SmpLog.debug(TAG, "use default locale");
                    }
                }
            }

            return contents.getJSONObject(curLocale);
        } catch (JSONException e) {
            SmpLog.error(TAG, "invalid text resource. " + e.toString());
            throw new SmpProtocolException();
        }
    }

    /**
     * Parses the app data, creates the message from its "marketingType", and fills it through the
     * chosen parser. Unsupported types are rejected only after parsing, so malformed data surfaces
     * as SmpProtocolException first.
     */
    public static MarketingMessage createMarketingData(Context context, String marketingId,
                                                       String surveyId, String appData, int idx)
            throws SmpStateException, SmpProtocolException {
        // Any null id or data, or a negative idx, is rejected before any JSON work.
        if (marketingId == null || surveyId == null || appData == null || idx < 0) {
            SmpLog.errorForId(TAG, marketingId, "invalid appdata");
            throw new SmpProtocolException();
        }

        try {
            JSONObject jsonData = new JSONObject(appData);

            MarketingMessage msgData = MarketingMessage.create(context, marketingId, surveyId,
                    jsonData.getString("marketingType"), idx);

            MarketingParser parser = MarketingParser.createParser(msgData);
            parser.applyUserData(context, msgData, jsonData);

            if (!msgData.isSupportedType()) {
                throw new SmpStateException();
            }

            return msgData;
        } catch (JSONException e) {
            SmpLog.errorForId(TAG, marketingId, "invalid appdata. " + e.toString());
            throw new SmpProtocolException();
        }
    }

    /**
     * Returns null for empty or malformed input instead of throwing; callers must null-check both
     * the result and each field.
     */
    public static AppData parseAppData(String appData) {
        if (TextUtils.isEmpty(appData)) {
            SmpLog.error(TAG, "appdata is null");
            return null;
        }

        try {
            JSONObject jsonData = new JSONObject(appData);
            String mid = jsonData.optString("mid", null);
            String type = jsonData.optString("type", null);
            String userData = jsonData.optString("userdata", null);
            String customContent = jsonData.optString("customContent", null);
            return new AppData(mid, type, userData, customContent);
        } catch (JSONException e) {
            SmpLog.error(TAG, "invalid appdata. " + e.toString());
            return null;
        }
    }

    /**
     * "cardDisplayTime" is required as "hour,hour"; minutes are optional and default to
     * ContentConstants.ZERO_CODES. Example: "9,21" with "30,0" gives 9:30 to 21:00.
     */
    public static RangePair parseCardDisplayTime(String marketingId, JSONObject userdata)
            throws SmpProtocolException, JSONException {
        List<Integer> displayHour = MarketingParser.parseIntPair(marketingId, userdata,
                "cardDisplayTime", Integer.class);

        // The default list must hold at least two elements, because get(0) and get(1) follow.
        List<Integer> displayMin = MarketingParser.parseIntPairOrDefault(marketingId, userdata,
                "cardDisplayTimeMin", Integer.class, ContentConstants.ZERO_CODES);

        TimeOfDay start = new TimeOfDay(displayHour.get(0), displayMin.get(0));
        TimeOfDay end = new TimeOfDay(displayHour.get(1), displayMin.get(1));
        return new RangePair(start, end);
    }

    /**
     * "ttl" holds two longs, start and end. Their order (start < end, both non-negative) is
     * checked later in isValidSchedule, not here.
     */
    public static RangePair parseTtl(String marketingId, JSONObject userdata)
            throws SmpProtocolException, JSONException {
        List<Long> ttl = MarketingParser.parseIntPair(marketingId, userdata, "ttl", Long.class);
        return new RangePair(ttl.get(0), ttl.get(1));
    }

    /**
     * For the "local" time base the keys are ignored and the hours are set to -1, which
     * isValidTimeRange treats as disabled. Any other base reads the keys, with hours defaulting to
     * SPECIAL_CODES and minutes to ZERO_CODES.
     */
    public static RangePair parseDoNotDisturb(String marketingId, JSONObject userData, String timeBase)
            throws SmpProtocolException, JSONException {
        List<Integer> doNotDisturbHour;
        List<Integer> doNotDisturbMin;
        if ("local".equals(timeBase)) {
            doNotDisturbHour = Arrays.asList(-1, -1);
            doNotDisturbMin = ContentConstants.ZERO_CODES;
        } else {
            doNotDisturbHour = MarketingParser.parseIntPairOrDefault(marketingId, userData,
                    "doNotDisturbTime", Integer.class, ContentConstants.SPECIAL_CODES);
            doNotDisturbMin = MarketingParser.parseIntPairOrDefault(marketingId, userData,
                    "doNotDisturbTimeMin", Integer.class, ContentConstants.ZERO_CODES);
        }

        TimeOfDay start = new TimeOfDay(doNotDisturbHour.get(0), doNotDisturbMin.get(0));
        TimeOfDay end = new TimeOfDay(doNotDisturbHour.get(1), doNotDisturbMin.get(1));
        return new RangePair(start, end);
    }

    /**
     * A missing timeBase defaults to "local". Unknown values pass here and are rejected in
     * isValidSchedule. A missing required key throws JSONException.
     */
    public static Schedule parseSchedule(String marketingId, JSONObject userdata)
            throws SmpProtocolException, JSONException {
        String timeBase = userdata.optString("timeBase", "local");
        RangePair displayTime = parseCardDisplayTime(marketingId, userdata);
        RangePair ttl = parseTtl(marketingId, userdata);
        RangePair doNotDisturb = parseDoNotDisturb(marketingId, userdata, timeBase);
        return new Schedule(timeBase, ttl, displayTime, doNotDisturb);
    }

    /**
     * After stripping whitespace, the value must split into exactly two parts. Example: "10, 20"
     * gives [10, 20]. "5," splits to one part, because split drops trailing empties, so it throws
     * SmpProtocolException. ",5" gives an empty first part, so parsing throws
     * NumberFormatException, which propagates to the caller.
     */
    public static <T> List<T> parseIntPair(String marketingId, JSONObject userdata, String key, Class<T> type)
            throws SmpProtocolException, JSONException {
        String origStr = userdata.getString(key);
        origStr = removeWhitespace(origStr);
        String[] splited = origStr.split(",");
        if (splited.length != 2) {
            SmpLog.errorForId(TAG, marketingId, "invalid " + key);
            throw new SmpProtocolException();
        }

        List <T> result = new ArrayList<>();
        for (String value : splited) {
            if (Integer.class.equals(type)) {
                result.add(type.cast(Integer.parseInt(value)));
            } else if (Long.class.equals(type)) {
                result.add(type.cast(Long.parseLong(value)));
            } else {
                result.add(type.cast(value));
            }
        }

        return result;
    }

    /**
     * Returns the default list itself when the key is absent. A present but malformed value fails
     * just as in parseIntPair.
     */
    public static <T> List<T> parseIntPairOrDefault(String marketingId, JSONObject userdata, String key, Class<T> type,
                                                    List<T> defaultValues)
            throws SmpProtocolException, JSONException {
        if (!userdata.has(key)) {
            SmpLog.info(TAG, key + " not found. set to default");
            return defaultValues;
        }

        return parseIntPair(marketingId, userdata, key, type);
    }

    /**
     * The catch-all below wraps every failure (JSON errors, NumberFormatException,
     * ClassCastException, failed validation) in a new SmpProtocolException. Setters run in order,
     * so a failure part-way leaves the message partly updated, starting with the content JSON set
     * first.
     */
    public void applyUserData(Context context, MarketingMessage data, JSONObject userdata) throws SmpProtocolException {
        String marketingId = data.getMarketingId();
        try {
            data.setContentJson(userdata.getJSONObject("st"));

            Schedule schedule = parseSchedule(marketingId, userdata);

            // An absent or zero clearTime falls back to the ttl end. Example: with ttl
            // "1000,5000", clearTime becomes 5000, which passes the clearTime <= end check.
            long clearTime = userdata.optLong("clearTime", 0);
            if (clearTime == 0) {
                SmpLog.infoForId(TAG, marketingId, "replace clearTime to ttl end");
                clearTime = (Long) schedule.ttl.end;
            }

            // These defaults (random 60, cctime 0, screenOnTime 0) still go through
            // isValidSchedule along with the parsed ranges.
            int random = userdata.optInt("random", 60);
            int cctime = userdata.optInt("cctime", 0);
            int screenOnTime = userdata.optInt("screenOnTime", 0);
            int[] feedbackDispersion = parseDispersion(userdata.optJSONArray("feedbackDispersion"));

            if (!isValidSchedule(marketingId, schedule, random, cctime, clearTime, screenOnTime, feedbackDispersion)) {
                throw new SmpProtocolException();
            }

            // Entry 0 becomes the pending count and entry 1 the shown count; with no array they
            // are 1 and 10.
            data.setPendingCount(feedbackDispersion[0]);
            data.setShownCount(feedbackDispersion[1]);

            data.setSource(schedule.timeBase);
            data.setDisplayStart((TimeOfDay) schedule.displayTime.start);
            data.setDisplayEnd((TimeOfDay) schedule.displayTime.end);
            data.setDoNotDisturbStart((TimeOfDay) schedule.doNotDisturb.start);
            data.setDoNotDisturbEnd((TimeOfDay) schedule.doNotDisturb.end);
            data.setStartTime((Long) schedule.ttl.start);
            data.setEndTime((Long) schedule.ttl.end);
            data.setDisplayTime(clearTime);
            data.setRandomDisplayRange(random);
            data.setStatusCheckLeadTime(cctime);
            data.setPLink(userdata.optBoolean("pLink", false));

            // screenOnTime is always validated but stored only when
            // DeviceUtil.isSppPackage(context) is true.
            if (DeviceUtil.isSppPackage(context)) {
                data.setScreenOnMinutes(screenOnTime);
            }

            // "contents" is required; its absence aborts parsing through the catch below.
            data.setResourceJson(userdata.getJSONObject("contents"));

            // Unknown channel values fall back to channel 1
            int chanType = userdata.optInt("chan", 2);
            // An absent "chan" keeps 2; values such as 0 or 3 become 1.
            if (chanType != 1 && chanType != 2) {
                chanType = 1;
            }
            data.setChannelType(chanType);

            // "install" and "notInstall" are each optional, but if present they need a "pkg" array
            // and a "count". If "filter" is not an object, optJSONObject returns null and the next
            // call throws, which ends as SmpProtocolException.
            if (userdata.has("filter")) {
                JsonArrayHolder installFilter = new JsonArrayHolder();
                JSONObject filter = userdata.optJSONObject("filter");

                JSONObject includeObj = filter.optJSONObject("install");
                if (includeObj != null) {
                    installFilter.setPrimaryArray(includeObj.getJSONArray("pkg"));
                    installFilter.setPrimaryIndex(includeObj.getInt("count"));
                }

                JSONObject excludeObj = filter.optJSONObject("notInstall");
                if (excludeObj != null) {
                    installFilter.setSecondaryArray(excludeObj.getJSONArray("pkg"));
                    installFilter.setSecondaryIndex(excludeObj.getInt("count"));
                }

                if (!isValidFilter(installFilter)) {
                    throw new SmpProtocolException();
                }

                data.setInstallFilter(installFilter);
            }

            // With no "freq", all four caps are -1. A present array needs at least four integers,
            // or getInt throws.
            JSONArray freq = userdata.optJSONArray("freq");
            if (freq == null) {
                data.setFrequencyCap(-1, -1, -1, -1);
            } else {
                data.setFrequencyCap(freq.getInt(0), freq.getInt(1), freq.getInt(2), freq.getInt(3));
            }

            data.setUndeletable(userdata.optBoolean("undeletable", false));
        } catch (Exception e) {
            SmpLog.errorForId(TAG, marketingId, "invalid userdata. " + e.toString());
            throw new SmpProtocolException();
        }
    }

    /**
     * Checks run in order and the first failure logs and returns false. timeBase must be "utc0" or
     * "local". Display time cannot be disabled, but do-not-disturb may be. The ttl must be
     * non-negative with start < end. cctime must be at least -1, clearTime must lie in [0, end],
     * screenOnTime must be at least 0, and feedback[0] must not exceed feedback[1].
     */
    public final boolean isValidSchedule(String marketingId, Schedule schedule, int random, int cctime,
                                         long clearTime, int screenOnTime, int[] feedback) {
        if (!"utc0".equals(schedule.timeBase) && !"local".equals(schedule.timeBase)) {
            SmpLog.error(TAG, "invalid timeBase");
            return false;
        }

        RangePair displayTime = schedule.displayTime;
        if (!isValidTimeRange(marketingId, (TimeOfDay) displayTime.start, (TimeOfDay) displayTime.end, false)) {
            SmpLog.errorForId(TAG, marketingId, "invalid displayTime");
            return false;
        }

        RangePair doNotDisturbTime = schedule.doNotDisturb;
        if (!isValidTimeRange(marketingId, (TimeOfDay) doNotDisturbTime.start, (TimeOfDay) doNotDisturbTime.end, true)) {
            SmpLog.errorForId(TAG, marketingId, "invalid doNotDisturbTime");
            return false;
        }

        long start = (Long) schedule.ttl.start;
        long end = (Long) schedule.ttl.end;
        if (start < 0 || end < 0 || start >= end) {
            SmpLog.errorForId(TAG, marketingId, "invalid ttl");
            return false;
        }

        if (TimeUtil.isInvalidRandom(random)) {
            SmpLog.errorForId(TAG, marketingId, "invalid random");
            return false;
        }

        if (cctime < -1) {
            SmpLog.errorForId(TAG, marketingId, "invalid cctime");
            return false;
        }

        if (clearTime < 0 || clearTime > end) {
            SmpLog.errorForId(TAG, marketingId, "invalid clearTime");
            return false;
        }

        if (screenOnTime < 0) {
            SmpLog.errorForId(TAG, marketingId, "invalid screenOnTime");
            return false;
        }

        if (feedback[0] > feedback[1]) {
            SmpLog.error(TAG, "invalid feedbackDispersion");
            return false;
        }

        return true;
    }

    /**
     * With allowDisable set, hours of -1 at both ends are accepted without checking minutes.
     * Otherwise hours and minutes must pass the TimeUtil checks and the two ends must differ. No
     * order is enforced, so 22:00 to 06:00 passes.
     */
    public final boolean isValidTimeRange(String marketingId, TimeOfDay start, TimeOfDay end, boolean allowDisable) {
        if (allowDisable && start.getHour() == -1 && end.getHour() == -1) {
            return true;
        }

        if (TimeUtil.isInvalidHour(start.getHour()) || TimeUtil.isInvalidHour(end.getHour())) {
            SmpLog.errorForId(TAG, marketingId, "invalid time range : hour");
            return false;
        }

        if (TimeUtil.isInvalidMinute(start.getMinute()) || TimeUtil.isInvalidMinute(end.getMinute())) {
            SmpLog.errorForId(TAG, marketingId, "invalid time range : min");
            return false;
        }

        if (start.getHour() == end.getHour() && start.getMinute() == end.getMinute()) {
            SmpLog.errorForId(TAG, marketingId, "invalid time range : start and end time are same");
            return false;
        }

        return true;
    }

    /**
     * A missing array gives {1, 10}. A present array must have exactly two elements, or
     * SmpProtocolException is thrown; non-integer entries throw JSONException.
     */
    public final int[] parseDispersion(JSONArray dispersion) throws SmpProtocolException, JSONException {
        int[] res = new int[2];
        if (dispersion == null) {
            res[0] = 1;
            res[1] = 10;
            return res;
        }

        if (dispersion.length() != 2) {
            throw new SmpProtocolException();
        }

        res[0] = dispersion.getInt(0);
        res[1] = dispersion.getInt(1);
        return res;
    }

    /**
     * For each array that is set, the count must be between 1 and the array length. Example: three
     * packages with count 2 passes, while count 0 or 4 fails. Unset arrays skip their check.
     */
    public final boolean isValidFilter(JsonArrayHolder install) {
        JSONArray notInstall = install.getPrimaryArray();
        int include = install.getPrimaryIndex();
        if (notInstall != null && (notInstall.length() < include || include <= 0)) {
            return false;
        }

        JSONArray exclude = install.getSecondaryArray();
        int notIncluded = install.getSecondaryIndex();
        if (exclude != null && (exclude.length() < notIncluded || notIncluded <= 0)) {
            return false;
        }

        return true;
    }

    /**
     * Reads the stored text for this marketing id, parses it, localizes it, then runs the subclass
     * hooks. The message is marked for redisplay only if all of these succeed. IOException and
     * SmpInvalidArgumentException propagate unchanged.
     */
    public static void applyResource(Context context, MarketingMessage marketingMessage)
            throws SmpServerException, SmpConfigException, SmpInvalidArgumentException,
            SmpStateException, SmpProtocolException, IOException {
        try {
            String screenText = FileUtil.readFile(PathUtil.getTextPath(context, marketingMessage.getMarketingId()));
            // Text outside the outermost braces is dropped; for example "xx{...}yy" keeps "{...}".
            // If there is no '{', indexOf returns -1 and substring throws, which becomes
            // SmpProtocolException.
            int storeSt = screenText.indexOf('{');
            int storeEnd = screenText.lastIndexOf('}');
            String jsonRes = screenText.substring(storeSt, storeEnd + 1);

            JSONObject textResource = new JSONObject(jsonRes);
            JSONObject resourceData = getLocalizedObject(textResource);
            MarketingParser parser = MarketingParser.createParser(marketingMessage);
            parser.parseTypeSpecific(context, marketingMessage, resourceData);
            parser.onPostProcess(context, marketingMessage);

            marketingMessage.setNeedsRedisplay();
        } catch (IndexOutOfBoundsException | JSONException e) {
            SmpLog.errorForId(TAG, marketingMessage.getMarketingId(), "invalid resource. " + e.toString());
            throw new SmpProtocolException();
        }
    }

    /**
     * "type1" uses the type1 value only when it is non-empty. "type3" goes straight to
     * getLocalizedValue, which throws if the key is missing. Any other value, null included,
     * prefers type2. Failing that it returns the raw type1 value without locale lookup, and
     * otherwise a null pair.
     */
    public static Pair<String, String> resolveTypeFallback(String typeStr, JSONObject jsonRes) throws JSONException {
        String type1 = jsonRes.optString("type1");
        String type2 = jsonRes.optString("type2");
        if ("type1".equals(typeStr)) {
            if (TextUtils.isEmpty(type1)) {
                return new Pair<>(null, null);
            } else {
                return getLocalizedValue(jsonRes, "type1");
            }
        } else if ("type3".equals(typeStr)) {
            return getLocalizedValue(jsonRes, "type3");
        } else {
            if (TextUtils.isEmpty(type2)) {
                return TextUtils.isEmpty(type1)
                        ? new Pair<>(null, null)
                        : new Pair<>(type1, "type1");
            } else {
                return getLocalizedValue(jsonRes, "type2");
            }
        }
    }

    /**
     * A non-empty stored contents policy takes priority; otherwise the device's contents type goes
     * through resolveTypeFallback. A null resource gives a null pair.
     */
    public static Pair<String, String> resolveContent(Context context,
                                                      JSONObject jsonRes) throws JSONException {
        if (jsonRes == null) {
            return new Pair<>(null, null);
        }

        SmpPreferences contentModel = SmpPreferences.getInstance(context);
        String contentsPolicy = contentModel.getContentsType();
        if (!TextUtils.isEmpty(contentsPolicy)) {
            return resolveContentType(context, jsonRes, contentsPolicy);
        } else {
            return resolveTypeFallback(DeviceUtil.getContentsType(context), jsonRes);
        }
    }

    /**
     * "type1" and "type2" are looked up directly, and "resolution" uses the screen size type as
     * the key. Any other policy, "type3" included, logs and returns a null pair.
     */
    public static Pair<String, String> resolveContentType(Context context, JSONObject jsonRes,
                                                          String contentsPolicy) throws JSONException {
        SmpLog.info(TAG, "contents type policy: " + contentsPolicy);

        switch (contentsPolicy) {
            case "type1":
            case "type2":
                return getLocalizedValue(jsonRes, contentsPolicy);
            case "resolution":
                String screenSize = DeviceUtil.getScreenSizeType(context);
                return getLocalizedValue(jsonRes, screenSize);
        }

        SmpLog.info(TAG, "invalid contents type policy: " + contentsPolicy);
        return new Pair<>(null, null);
    }

    // Puts a left-to-right mark at the start of the text and after every line break
    public String addBidiMark(String text, boolean canUseHtml) {
        // Null or empty text is returned unchanged.
        if (!TextUtils.isEmpty(text)) {
            String br = canUseHtml ? "<br>" : "\n";
            text = "\u200E" + text.replaceAll("(?i)" + br, br + "\u200E");
        }

        return text;
    }
}
