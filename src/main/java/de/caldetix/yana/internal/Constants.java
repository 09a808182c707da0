/*
 * Holds the app's fixed settings in one place: retry and batching limits, Bundle and intent keys,
 * date patterns, analytics event and attribute names, opt-in and opt-out URIs, UI timings, paging
 * limits, ad settings and coordinate bounds. Nothing here has behaviour or mutable state, so
 * callers simply read values as Constants.Group.NAME. Fields declared in an interface are
 * implicitly public, static and final, and nested interfaces, enums and classes are implicitly
 * static, so no instance is ever needed. Literal initializers are compile-time constants that the
 * compiler copies into every caller, while the TimeUnit-derived values are computed when their
 * group is first initialized.
 */
package de.caldetix.yana.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Declares no methods and acts only as a namespace, so each group below is reached through its
 * qualified name.
 */
public interface Constants {

    /**
     * Retry and batching limits; SEND_EVENTS_BUCKET_SIZE and the interval values are long, so
     * comparing them with int counters widens the int.
     */
    interface Config {
        long SEND_EVENTS_BUCKET_SIZE = 20;
        int RETRY_COUNT = 5;
        /**
         * Default retry interval
         */
        long RETRY_INTERVAL_LENGTH = TimeUnit.SECONDS.toMillis(0);
        int MAX_TEASERS_JOB_RETRY = 5;

        /**
         * TimeUnit.SECONDS.toMillis(2) returns 2000, and the retry interval above returns 0 for
         * zero seconds; both are method calls, not constant expressions, so they are evaluated
         * when Config initializes rather than inlined into callers.
         */
        long RETRY_DELAY_MILLISECONDS = TimeUnit.SECONDS.toMillis(2);
    }

    /**
     * Keys for Bundle and Intent extras, matched case-sensitively, so OPEN_ARTICLE's upper-case
     * value and VERSION_UPDATES' value "versions_updates" must be used exactly as written; reading
     * the constant avoids retyping them.
     */
    interface Bundle {
        String MY_ACCOUNT = "my_account";
        String EDITION = "edition";
        String VERSION_UPDATES = "versions_updates";
        String OPEN_BREAKING_NEWS = "open_breaking_news";
        String NEW_BREAKING_NEWS = "new_breaking_news";
        String OPEN_ARTICLE = "OPEN_ARTICLE";
        String CATEGORY_ID = "category_id";
        String ONBOARDING_DISCLAIMER = "onboarding_disclaimer";
        String MY_INTERESTS = "my_interests";
        String ARTICLE = "article";
    }

    interface Launcher {
        /**
         * Uses the package-style prefix that Android recommends for extra keys, keeping it apart
         * from extras set by other apps.
         */
        String LAUNCHER_ID_EXTRA_KEY = "de.caldetix.yana.extra.LAUNCHER_ID";
        String PAPERDUDE_LAUNCHER_ID = "de.caldetix.yana.paperdude";
    }

    interface Database {
        /**
         * Database file name; changing the value points at a file of a different name, so anything
         * stored under the old name is no longer found by this name.
         */
        String NAME = "symphony.db";
    }

    /**
     * Field names looked up in JSON payloads; lookups match the text exactly, including case and
     * underscores.
     */
    interface Json {
        /**
         * Key for breaking news bundle json
         */
        String BREAKING_NEWS = "breaking_news";

        /**
         * Key for breaking news to delete bundle json
         */
        String BREAKING_NEWS_REMOVED = "breaking_news_removed";

        /**
         * Key for notification to call api to get new ntk json
         */
        String NTK_TICKLE = "ntk_changed";
    }

    interface Broadcast {
        String UPDATE_STATE = "update_state";
    }

    interface Time {
        /**
         * Evaluates to 86,400,000 ms for one day and 10,800,000 ms for three hours.
         */
        long ONE_DAY_IN_MILLIS = TimeUnit.DAYS.toMillis(1);
        long THREE_HOURS_IN_MILLIS = TimeUnit.HOURS.toMillis(3);

        /**
         * Day comes before month here and seconds are absent, so strings in this pattern cannot be
         * parsed with the ISO-style patterns below.
         */
        String DATE_FORMAT_DD_YY = "dd/MM/yyyy HH:mm";
        /**
         * The quoted 'Z' is literal text, not a zone field, so a formatter built from this pattern
         * neither writes nor reads an offset; its zone has to be set separately, for example to
         * ZONE_UTC, or times are read in the device's default zone. DATE_FORMAT_YY_DD is the same
         * pattern with milliseconds (.SSS) added.
         */
        String DATE_FORMAT_SHORT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
        String DATE_FORMAT_YY_DD = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

        /**
         * A zone ID that TimeZone.getTimeZone and ZoneId.of both accept.
         */
        String ZONE_UTC = "UTC";
    }

    interface Facebook {

        /**
         * Wrapped as unmodifiable because the interface field is shared by every caller: add,
         * remove and set throw UnsupportedOperationException, whereas the bare Arrays.asList
         * result would still allow set.
         */
        List<String> PERMISSIONS = Collections.unmodifiableList(Arrays.asList(
                "public_profile",
                "user_likes"
        ));
    }

    /**
     * Event names and attribute keys for analytics calls. Several constants share the same text
     * ("Action", "Source", "Title", "ID", "Source Id"), so in one attribute map they count as one
     * key and the later put replaces the earlier.
     */
    interface Localytics {

        //APP LAUNCH EVENT
        String APP_LAUNCH = "App Launch";
        String APP_LAUNCH_ATTR_NAVIGATED_FROM = "Navigated From";
        String APP_LAUNCH_VALUE_NAVIGATED_FROM_PUSH_NOTIFICATION = "Push Notification";
        String APP_LAUNCH_VALUE_NAVIGATED_FROM_OTHER = "Other";

        //EVENTS
        String SHARE = "Shared Content";
        String SHARE_URL = "Shared Url";
        String LIKED = "Liked Content";
        String LIKED_ATTR_INTERESTING = "Interesting?";
        /**
         * The only int in this group; every other member is a String.
         */
        int STARTUP_THRESHOLD_IN_SECONDS = 6;


        // INTERACTION EVENT FOR BLACKLIST ///////////////////////////////
        String SOURCE_BLACKLISTING_INTERACTION_EVENT = "Source Blacklisting Interaction";
        String SOURCE_BLACKLIST_ATTR_SOURCE = "Source";
        String SOURCE_BLACKLIST_ATTR_SOURCE_ID = "Source Id";
        String SOURCE_BLACKLIST_ATTR_ACTION = "Action";
        String SOURCE_BLACKLIST_ATTR_ARTICLE_ID = "ID";
        String SOURCE_BLACKLIST_ATTR_ARTICLE_TITLE = "Title";

        String SOURCE_BLACKLIST_VALUE_UNDONE_ACTION = "Source Blacklist Undone";
        String SOURCE_BLACKLIST_VALUE_ADDED_ACTION = "Source Blacklist Added";
        String SOURCE_BLACKLIST_VALUE_REMOVED_ACTION = "Source Blacklist Removed";

        //----------- Interaction event for Gear
        String GEAR_APP_OPENED = "Gear App opened";

        //interaction event
        String GEAR_TEASER_INTERACTION = "Gear Teaser Interaction";
        String GEAR_ATTR_ACTION = "Action";
        String GEAR_ATTR__VALUE_SUMMARY_READ = "Summary read";
        String GEAR_ATTR__VALUE_TAPPED_TO_OPEN = "Tapped to open";
        String GEAR_ATTR_VALUE_TEASER_VIEWED = "Teaser viewed";
        //----------------------------

        // INTERACTION EVENT FOR UPDATE PERMISSION

        // Update interaction event
        String UPDATE_PERMISSION_INTERACTION_EVENT = "Update Permission Interaction";
        // Update attributes
        String UPDATE_PERMISSION_ACTION = "Action";
        // Update actions
        String UPDATE_PERMISSION_ACTION_LATER = "Later";
        String UPDATE_PERMISSION_ACTION_UPDATE = "Update";

        // ADVERTISEMENTS
        String ADVERTISEMENT_REQUESTED = "Advertisement requested";
        String ADVERTISEMENT_RECEIVED = "Advertisement received";
        String ADVERTISEMENT_IMPRESSION = "Advertisement impression";
        String ADVERTISEMENT_CLICKED = "Advertisement clicked";
        String ADVERTISEMENT_RECEIVE_FAILED = "Advertisement receive failed";
        String ADVERTISEMENT_OPT_IN_TARGETING = "Advertisement opt in targeting";
        String ADVERTISEMENT_OPT_OUT_OF_TARGETING =
                "Advertisement opt out of targeting";


        String ADVERTISEMENT_ATT_FAILURE_TYPE = "Failure Type";

        // LOCALYTICS OPT IN/OUT
        String LOCALYTICS_OPT_IN = "Localytics opt in targeting";
        String LOCALYTICS_OPT_OUT = "Localytics opt out of targeting";

        // IVW OPT IN/OUT
        String ADS_IVW_OPT_IN = "IVW opt in";
        String ADS_IVW_OPT_OUT = "IVW opt out";

        //ADVERTISEMENT FORMAT INDICATOR
        String ADVERTISEMENT_ATTR_FORMAT = "format";
        String ADVERTISEMENT_ATTR_FORMAT_OVERLAY = "overlay";
        String ADVERTISEMENT_ATTR_FORMAT_IN_STREAM = "in-stream";

        //ADVERTISEMENT STREAM INDICATOR
        String ADVERTISEMENT_ATTR_STREAM = "stream";


        // INTERACTION EVENT FOR ARTICLE READING ///////////////////////////////

        // Article interaction event
        String ARTICLE_VIEWED = "Article Viewed";
        // ARTICLE ATTRIBUTES
        String ARTICLE_ATTR_CATEGORY = "Category";
        String ARTICLE_ATTR_VIEWING_TIME = "Viewing Time In Seconds";
        String ARTICLE_ATTR_TITLE = "Title";
        String ARTICLE_ATTR_URL = "URL";
        String ARTICLE_ATTR_ID = "ID";
        String ARTICLE_ATTR_SOURCE = "Source";
        String ARTICLE_ATTR_SOURCE_ID = "Source Id";
        String ARTICLE_ATTR_TYPE = "Type";
        String ARTICLE_ATTR_POSITION = "Position";
        String ARTICLE_ATTR_NAVIGATE_AWAY = "Navigate Away Event";

        String ARTICLE_ATTR_NOTE_TYPE = "Note Type";

        // BROWSER OPENED EVENT
        String ARTICLE_VIEWED_ATTR_BROWSER = "Browser";
        String ARTICLE_VIEWED_WEBVIEW = "WebView";
        String ARTICLE_VIEWED_CHROME = "Chrome";

        // SCREENS /////////////////////////////////////////////////////
        String SCREEN_HOME = "HOME";
        String SCREEN_TOP_NEWS = "TOP NEWS";
        String SCREEN_NO_LOW_CONTENT = "NO LOW";
        String SCREEN_MY_NEWS = "MY NEWS";
        String SCREEN_MAIN_CATEGORIES = "MAIN CATEGORIES";
        String SCREEN_SUB_CATEGORIES = "SUB CATEGORIES";
        String SCREEN_FEEDBACK = "FEEDBACK";
        String SCREEN_LEGAL = "LEGAL";
        String SCREEN_SETTINGS = "SETTINGS";
        String SCREEN_EDITION = "EDITION";
        String SCREEN_ARTICLE = "ARTICLE";
        String SCREEN_ARTICLE_TN = "ARTICLE TN";
        String SCREEN_ARTICLE_MN = "ARTICLE MN";
        String SCREEN_ADVERTISEMENT_TN = "ADVERTISEMENT TN";
        String SCREEN_ADVERTISEMENT_MN = "ADVERTISEMENT MN";
        // SCREEN ATTRIBUTES /////////////////////////////////////////////
        String SCREEN_ORIENTATION = "Orientation";
        // ORIENTATION VALUES
        interface Orientation {
            /**
             * Two orientation labels nested under the analytics group, kept upper-case like the
             * screen names.
             */
            String LANDSCAPE = "LANDSCAPE";
            String PORTRAIT = "PORTRAIT";
        }

        // INTERACTION EVENT FOR ONBOARDING
        String ONBOARDING_ATTR_CATEGORY_NUMBER = "Number of categories";

        /**
         * ONBOARDING_ABORTED_NAVIGATED_AWAY is a separate event from ONBOARDING_ABORTED_PAUSE, so
         * the two outcomes reach analytics under different names.
         */
        String ONBOARDING_COMPLETED = "Onboarding completed";
        String ONBOARDING_ABORTED_PAUSE = "Onboarding aborted (pause)";
        String ONBOARDING_ABORTED_NAVIGATED_AWAY = "Onboarding aborted (navigated away)"; // Aka pause where you navigate away from the app
        String ONBOARDING_NOT_DONE_NAVIGATED_ATTR_PAGE = "Navigated to";

        // HOME SCREEN ATTRIBUTES EVENT
        String HOME_SCREEN = "Home Screen";

        String HOME_SCREEN_ATTR_ARTICLE_TYPE = "Type";
        String HOME_SCREEN_ATTR_ARTICLE_ID = "Id";

        String TOP_NEWS_VIEW = "Top News Card Viewed";
        String MY_NEWS_VIEW = "My News Card Viewed";

        // NAVIGATION FROM - TO
        String NAVIGATION = "Navigation";
        String NAVIGATION_ATTR_TO = "To";
        String NAVIGATION_ATTR_FROM = "From";

        // INTERACTION EVENT FOR CATEGORY SELECTION
        String CATEGORY_SELECTION = "Category Selection in Settings";
        String CATEGORY_SELECTION_ATTR_CATEGORY = "Category";
        String CATEGORY_SELECTION_ATTR_MADE_CHANGE = "Made change?";

        // NO LOW CONTENT EVENTS
        String NO_LOW_CONTENT_MY_NEWS_VIEWED = "No low content my news viewed";
        String NO_LOW_CONTENT_MY_NEWS_TAP = "No low content my news tap";

        String NO_LOW_CONTENT_HOME_VIEWED = "No low content home viewed";
        String NO_LOW_CONTENT_HOME_TAP = "No low content home tap";

        String AUTO_ONBOARDING_COMPLETED = "Auto Onboarding completed";
        String USER_AGREED_TO_AUTO_ONBOARDING_DISCLAIMER = "user_agreed_to_auto_onboarding_disclaimer";
    }

    interface Onboarding {
        /**
         * An int threshold of 3 selected categories.
         */
        int MINIMUM_SELECTED_CATEGORIES_REQUIRED = 3;

        /**
         * Implicitly static; ordinal() follows declaration order (UNDEFINED is 0, CATEGORY is 3),
         * so reordering the values changes any ordinal that was stored.
         */
        enum Boarding {
            UNDEFINED, WTK, NTK, CATEGORY // Where did a user come from?
        }

        /**
         * The onboarding type as text, "auto" or "manual".
         */
        String ONBOARDING_TYPE_AUTO = "auto";
        String ONBOARDING_TYPE_MANUAL = "manual";
    }


    /**
     * Legal opt in/out constants
     */
    interface Legal {
        /**
         * Custom-scheme URIs in opt-out and opt-in pairs; each pair differs only in the first path
         * segment ("optout" or "optin"), so comparing whole strings tells the two directions
         * apart.
         */
        String IVW_OPT_OUT = "upday://optout/ivm";
        String IVW_OPT_IN = "upday://optin/ivm";
        String LOCALYTICS_OPT_OUT = "upday://optout/localytics";
        String LOCALYTICS_OPT_IN = "upday://optin/localytics";
        String CRASHLYTICS_OPT_OUT = "upday://optout/crashlytics";
        String CRASHLYTICS_OPT_IN = "upday://optin/crashlytics";
        String ADVERT_OPT_OUT = "upday://optout/advertisement";
        String ADVERT_OPT_IN = "upday://optin/advertisement";
        /**
         * A path, not a full URI, so it has to be resolved against a base before it can be loaded.
         */
        String DEFAULT_YANA_LEGAL = "/yana/legal-de.html";
    }

    /**
     * Alpha values use the 0.0 to 1.0 range, so CARD_DISABLED_ALPHA of 0.4 draws a card at 40
     * percent opacity.
     */
    interface UI {
        /**
         * Alpha of a disabled card.
         */
        float CARD_DISABLED_ALPHA = 0.4f;

        /**
         * Default ViewPager position
         */
        int DEFAULT_VIEW_PAGER_POSITION = 0;

        /**
         * Alpha values and fade in duration for teasers
         */
        float ALPHA_INVISIBLE = 0.0f;
        float ALPHA_VISIBLE = 1.0f;
        /**
         * In milliseconds: a teaser goes from ALPHA_INVISIBLE to ALPHA_VISIBLE over one second.
         */
        int TEASER_FADE_IN_DURATION = 1000;

        /**
         * Blacklist delay time
         */
        int BLACKLIST_DELAY = 500;
    }


    /**
     * Throttle delay for navigation.
     */
    interface Navigation {
        /**
         * Navigation actions within 100 ms of each other are throttled.
         */
        int NAVIGATION_THROTTLE_DELAY_MILLIS = 100;
    }

    /**
     * Identifiers of one home-screen launcher: a metadata key plus its package and launcher class
     * names, which must match that app's values exactly.
     */
    interface ZeroPage {
        String ZERO_PAGE = "zeropage";
        String SAMSUNG_METADATA = "ZeroPageSetting";
        String SAMSUNG_LAUNCHER_CLASS_NAME = "com.android.launcher2.Launcher";
        String SAMSUNG_LAUNCHER_PACKAGE_NAME = "com.sec.android.app.launcher";
    }

    /**
     * A 5 by 3 grid shows 15 categories; the interests variant, at 4 by 3, shows 12.
     */
    interface CategoryGridSize {
        int ROW_COUNT = 5;
        int ROW_COUNT_INTERESTS = 4;
        int COLUMN_COUNT = 3;
    }

    interface SETTINGS {
        /**
         * Caps for a settings row's description: 45 characters and 3 elements.
         */
        int SETTINGS_ITEM_DESCRIPTION_MAX_LENGTH = 45;
        int SETTINGS_ITEM_DESCRIPTION_MAX_ELEMENTS = 3;
    }

    /**
     * An int count of 2 elements.
     */
    interface TopNewsUI {
        /**
         * how many elements are hidden under the Last Article affordance
         */
        int LAST_ARTICLE_INDEX_SHIFT = 2;

    }

    /**
     * Paging limits as item counts: at most 35 stored, a trigger position of 5, and no fetching
     * while fewer than 2 articles are present.
     */
    interface MyNews {
        /**
         * How many articles my news can save for paging.
         */
        int MAX_ITEMS_TO_SAVE = 35;

        /**
         * The item position that will start fetching the the next page from the bottom
         */
        int ITEM_POSITION_TO_START_FETCHING_FROM_BOTTOM = 5;

        /**
         * Min article list size to start fetching
         */
        int MINIMUM_LIST_SIZE_TO_START_FETCHING = 2;
    }

    /**
     * Inter screen delay
     */
    interface InterScreenDelay {
        // 750ms visible
        float DEFAULT_INTERSCREEN_DELAY_IN_SECONDS = 0.75f;
    }

    /**
     * service components
     */
    interface ComponentServices {
        /**
         * A lookup key given as a plain string, so each lookup has to use this exact text.
         */
        String ACTIVITY_COMPONENT = "ActivityComponent";
    }

    /**
     * Timeouts
     */
    interface Timeouts {
        /**
         * Undo timeout duration in seconds
         */
        int UNDO_TIMEOUT_IN_SECONDS = 3;

        /**
         * Adjust this value when user is considered inactive
         */
        int USER_INACTIVE_TIMEOUT_IN_MINUTES = 5;

        /**
         * Timeouts in this group carry their unit in the name: seconds, minutes or seconds.
         */
        int SLOW_CONNECTION_TIMEOUT_IN_SECONDS = 5;

        /**
         * 3 * 60 is a constant expression folded at compile time to 180 minutes, three hours.
         */
        int RESET_HOME_DUE_TO_INACTIVITY_TIMEOUT_IN_MINUTES = 3 * 60;

        /**
         * Twenty seconds for an article fetch, four times the slow-connection timeout of 5.
         */
        int ARTICLE_FETCH_TIMEOUT_IN_SECONDS = 20;
    }

    /**
     * DisplayablesAggregator
     */
    interface DisplayablesAggregator {
        /**
         * We collect the newest displayable in this time window
         */
        int TIME_TO_DEBOUNCE_IN_MILLIS = 300;
    }

    /**
     * Transformation
     */
    interface Transformation {

        /**
         * A scale factor of 0.5 halves the size; the fade animation scales to 0.95 over 250 ms.
         */
        float MIN_SCALE_FACTOR = 0.5f;
        float FADE_ANIMATION_SCALE = 0.95f;

        int FADE_ANIMATION_DURATION_IN_MILLIS = 250;
    }

    /**
     * AutoOnboarding
     */
    interface AutoOnboarding {
        /**
         * Two thresholds for auto onboarding: 3 home views and at least 3 seconds on home.
         */
        int NUMBER_OF_HOME_VIEWS_FOR_AUTO_ONBOARDING = 3;
        // Counted when the user has HOME as current screen, but does not interact with it
        int MIN_TIME_SPEND_ON_HOME_VIEW_IN_SECONDS = 3;
    }

    /**
     * Advertisement
     */
    interface Advertisement {
        /**
         * Twenty-four hours, the same span as Time.ONE_DAY_IN_MILLIS but given in hours as a long.
         */
        long FREQUENCY_SYNCHRONIZATION_IN_HOURS = 24;
        int SITE_DEBUG = 0;
        String PAGE_ID_DEBUG = "<page-id-debug>";

        int SITE_ID_EN = 0;
        String PAGE_ID_EN = "<page-id-en>";

        int SITE_ID_DE = 0;
        String PAGE_ID_DE = "<page-id-de>";

        int SITE_ID_FR = 0;
        String PAGE_ID_FR = "<page-id-fr>";

        int SITE_ID_PL = 0;
        String PAGE_ID_PL = "<page-id-pl>";

        int DEFAULT_TOP_NEWS_FREQUENCY_FIRST_ADD = 0;
        int DEFAULT_TOP_NEWS_FREQUENCY_INTERVAL = 0;
        int DEFAULT_TOP_NEWS_FREQUENCY_MAX_ADDS_PER_SESSION = 0;
        int DEFAULT_MY_NEWS_FREQUENCY_FIRST_ADD = 0;
        int DEFAULT_MY_NEWS_FREQUENCY_INTERVAL = 0;
        int DEFAULT_MY_NEWS_FREQUENCY_MAX_ADDS_PER_SESSION = 0;
    }

    /**
     * Localytics push bundle keys
     */
    interface LocalyticsGcm {
        /**
         * Keys read from a push message's data bundle.
         */
        String LOCALYTICS_BUNDLE_KEY = "ll";
        String MESSAGE_BUNDLE_KEY = "message";
    }

    /**
     * gcm topics
     */
    interface GcmTopics {
        /**
         * A format template: String.format(TOPIC_EDITION, "de") gives "/topics/edition-de".
         */
        String TOPIC_EDITION = "/topics/edition-%s";
    }

    /**
     * layout type
     */
    interface LayoutType {
        /**
         * Layout labels stored as capitalised strings.
         */
        String PHONE = "Phone";
        String TABLET = "Tablet";
    }

    interface Dialog {
        /**
         * Implicitly static, so it is referenced as Constants.Dialog.Type.ACTION with no outer
         * instance.
         */
        enum Type {
            ACTION, PROGRESS
        }
    }

    /**
     * InneractiveAds
     */
    interface Inneractive {
        /**
         * Twelve IDs, six languages each in a production and a staging variant.
         */
        String INNERACTIVE_APP_ID_EN_PROD = "<inneractive-app-id-en-prod>";
        String INNERACTIVE_APP_ID_DE_PROD = "<inneractive-app-id-de-prod>";
        String INNERACTIVE_APP_ID_FR_PROD = "<inneractive-app-id-fr-prod>";
        String INNERACTIVE_APP_ID_IT_PROD = "<inneractive-app-id-it-prod>";
        String INNERACTIVE_APP_ID_ES_PROD = "<inneractive-app-id-es-prod>";
        String INNERACTIVE_APP_ID_PL_PROD = "<inneractive-app-id-pl-prod>";
        String INNERACTIVE_APP_ID_EN_STAG = "<inneractive-app-id-en-stag>";
        String INNERACTIVE_APP_ID_DE_STAG = "<inneractive-app-id-de-stag>";
        String INNERACTIVE_APP_ID_FR_STAG = "<inneractive-app-id-fr-stag>";
        String INNERACTIVE_APP_ID_IT_STAG = "<inneractive-app-id-it-stag>";
        String INNERACTIVE_APP_ID_ES_STAG = "<inneractive-app-id-es-stag>";
        String INNERACTIVE_APP_ID_PL_STAG = "<inneractive-app-id-pl-stag>";
    }

    interface Location {
        /**
         * Coordinate bounds in degrees: longitude from -180 to 180 and latitude from -90 to 90.
         */
        float MIN_LONGITUDE = -180f;
        float MAX_LONGITUDE = 180f;
        float MIN_LATITUDE = -90f;
        float MAX_LATITUDE = 90f;
    }

    /**
     * Activity status
     */
    enum ActivityStatus {
        /**
         * Each constant carries a lower-case label, so STARTED.getName() returns "started" while
         * name() returns "STARTED".
         */
        CREATED("created"),
        NEWINTENT("newintent"),
        STARTED("started"),
        STOPPED("stopped");

        /**
         * Set once in the constructor and final, so a constant's label never changes.
         */
        private final String mName;

        ActivityStatus(String name) {
            this.mName = name;
        }

        /**
         * Returns the label passed to the constructor, not the enum identifier.
         */
        public String getName() {
            return this.mName;
        }
    }

    /**
     * Permission Request codes
     */
    final class PermissionRequestCodes {
        /**
         * The private constructor blocks instantiation; the class exists only for its static
         * constant.
         */
        private PermissionRequestCodes() {
            // hidden constructor
        }

        /**
         * The value requesting a permission must match the value checked when its result arrives;
         * 911 fits within 16 bits.
         */
        public static final int REQUEST_PERMISSION = 911;
    }

    /**
     * Internal event debounce time
     */
    interface EventsDebounceTime {
        /**
         * Internal events are debounced for 150 ms, half of DisplayablesAggregator's 300 ms
         * window.
         */
        int TIME_TO_DEBOUNCE_IN_MILLIS = 150;
    }
}
