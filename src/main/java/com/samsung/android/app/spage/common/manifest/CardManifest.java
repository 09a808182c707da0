/*
 * Holds a list of cards, each bundling four records: service, category, display manifest and
 * credentials. Every nested type fills its fields with empty strings, empty arrays or fixed
 * defaults when constructed, so a fresh object has no null fields. Manifest keeps its version
 * bounds as strings and converts them only when read: client bounds are split on "-" to get a
 * suffix, and framework and mother-app bounds have their dots stripped to give an int. The lookups
 * scan the list in insertion order and return the first match, or null when nothing matches.
 */
package com.samsung.android.app.spage.common.manifest;

import androidx.annotation.Keep;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class CardManifest {
    public static final String TYPE_EMPTY = "TYPE_EMPTY";
    public static final String TYPE_GEN = "GEN";
    public static final String TYPE_OTT = "OTT";

    /**
     * The fixed order that Manifest() sets by default.
     */
    private static final int DEFAULT_FIXED_ORDER = 999;
    /**
     * The order that DefaultSetting() sets by default.
     */
    private static final int ORDER_MAX = 99999;
    /**
     * Marker every Manifest version field starts with; the version getters treat it exactly like
     * an empty string.
     */
    public static final String VERSION_EMPTY = "VERSION_EMPTY";
    /**
     * Value the integer version getters return for an empty or VERSION_EMPTY bound.
     */
    public static final int MOTHER_VERSION_EMPTY = 0;
    /**
     * Possible linkActionType values; a new Manifest starts with ACTION_TYPE_WEB_LINK.
     */
    public static final String ACTION_TYPE_APP_LINK = "APP_LINK";
    public static final String ACTION_TYPE_APP_LINK_RESTRICT = "APP_LINK_RESTRICT";
    public static final String ACTION_TYPE_WEB_LINK = "WEB_LINK";

    public static final String DEFAULT_FEED_TYPE = "SERVER_BASED";

    /**
     * Each write copies the backing array and each iterator walks a snapshot, so lookups can run
     * while other threads add or remove cards without a ConcurrentModificationException. addCard
     * does no duplicate check, so the same card or card id can appear more than once.
     */
    private CopyOnWriteArrayList<Card> items = new CopyOnWriteArrayList();
    public int interval = 48;
    public String message;
    public String updateDate;
    public int total;
    public int offset;
    public int limit;

    @Keep
    public static class Category {
        public Language[] langs;
        public Parent parent;
        public String id;
        public String title;
        public String description;
        public int level;

        /**
         * Defaults give an empty title and id, no languages, and a non-null Parent, so parent
         * fields can be read without a null check.
         */
        Category() {
            this.langs = new Language[0];
            this.parent = new Parent();
            this.id = "";
            this.title = "";
            this.description = "";
            this.level = 2;
        }
    }

    @Keep
    public static class Language {
        public String language;
        public String title;

        Language() {
            this.language = "";
            this.title = "";
        }
    }

    @Keep
    public static class Location {
        public String tncUrl;
        public String privacyPolicyUrl;

        Location() {
            this.tncUrl = "";
            this.privacyPolicyUrl = "";
        }
    }

    /**
     * The field initializers give each of the four nested records its own default instance. A Card
     * made with new Card() therefore returns non-null objects from every getter, and callers
     * change those objects in place because there are no setters.
     */
    @Keep
    public static class Card {
        private Service service = new Service();
        private Category category = new Category();
        private CardManifest.Manifest manifest = new CardManifest.Manifest();
        private CardManifest.Credentials credentials = new CardManifest.Credentials();
        public String userGroupId;
        public String userGroupName;
        public String name;
        public String cardId;
        public String status;
        public String createDate;
        public String createUser;
        public String createUserName;
        public String updateDate;
        public String updateUser;
        public String updateUserName;

        public Card() {
        }

        public Service getService() {
            return this.service;
        }

        public Category getCategory() {
            return this.category;
        }

        public CardManifest.Manifest getManifest() {
            return this.manifest;
        }

        public CardManifest.Credentials getCredentials() {
            return this.credentials;
        }
    }

    @Keep
    public static class DefaultSetting {
        public String type;
        public int order;

        DefaultSetting() {
            this.type = "TYPE_EMPTY";
            this.order = ORDER_MAX;
        }
    }

    @Keep
    public static class Manifest {
        public String cardId;
        public String title;
        public String subTitle;
        public String iconUrl;
        public String storeType;
        public String storeUrl;
        public String[] previewImages;
        public String previewDescription;
        public CardManifest.UserConsent userConsent;
        public CardManifest.Location location;
        public String linkActionType;
        public String contentFeedType;
        public int fixedOrder;
        /**
         * These bounds are private and only read through the getters below, which convert them
         * rather than return them raw, apart from the two client getters.
         */
        private String clientMinVersion;
        private String clientMaxVersion;
        private String frameworkMinVersion;
        private String frameworkMaxVersion;
        private String motherAppMinVersion;
        private String motherAppMaxVersion;

        boolean exposedOnSetting;
        boolean exposedIfInstalled;
        boolean allowIntentScheme;
        boolean customIntegration;
        public boolean supportRtl;
        public boolean defaultOn;
        public boolean visibleOnSetting;
        private CardManifest.DefaultSetting defaultSetting;

        /**
         * Every field gets a non-null value here, which matters because the version getters call
         * isEmpty on these strings. All six version bounds start as VERSION_EMPTY, which the
         * getters report as VERSION_EMPTY or 0.
         */
        public Manifest() {
            this.cardId = "";
            this.title = "";
            this.subTitle = "";
            this.iconUrl = "";
            this.storeType = "";
            this.storeUrl = "";
            this.previewImages = new String[0];
            this.previewDescription = "";
            this.userConsent = new CardManifest.UserConsent();
            this.location = new CardManifest.Location();
            this.linkActionType = CardManifest.ACTION_TYPE_WEB_LINK;
            this.contentFeedType = CardManifest.DEFAULT_FEED_TYPE;
            this.fixedOrder = DEFAULT_FIXED_ORDER;
            this.clientMinVersion = "VERSION_EMPTY";
            this.clientMaxVersion = "VERSION_EMPTY";
            this.frameworkMinVersion = "VERSION_EMPTY";
            this.frameworkMaxVersion = "VERSION_EMPTY";
            this.motherAppMinVersion = "VERSION_EMPTY";
            this.motherAppMaxVersion = "VERSION_EMPTY";
            this.exposedOnSetting = true;
            this.exposedIfInstalled = false;
            this.allowIntentScheme = false;
            this.customIntegration = false;
            this.supportRtl = false;
            this.defaultOn = false;
            this.visibleOnSetting = true;
            this.defaultSetting = new CardManifest.DefaultSetting();
        }

        // Strips the dots from a dotted version string, e.g. "1.2.3" -> 123
        private int convertStringToInt(String version) {
            // An empty or VERSION_EMPTY version gives MOTHER_VERSION_EMPTY. parseInt throws
            // NumberFormatException if other stripped text is not a plain integer.
            if (version.isEmpty() || VERSION_EMPTY.equals(version)) {
                return MOTHER_VERSION_EMPTY;
            }
            String convertStr = version.replaceAll("\\.", "");
            return Integer.parseInt(convertStr);
        }

        public String getClientMinVersion() {
            return this.clientMinVersion;
        }

        /**
         * Returns the piece after the first hyphen. For example, "5.0-31" splits into ["5.0",
         * "31"] and gives "31", while "5.0" has no hyphen and gives VERSION_EMPTY. split drops
         * trailing empty pieces, so "5.0-" also gives VERSION_EMPTY, and in "a-b-c" only "b" is
         * returned.
         */
        public String getClientMinApiVersion() {
            if (this.clientMinVersion.isEmpty() || "VERSION_EMPTY".equals(this.clientMinVersion)) {
                return "VERSION_EMPTY";
            }

            String[] splits = this.clientMinVersion.split("-");
            if (splits.length < 2) {
                return "VERSION_EMPTY";
            }
            return splits[1];
        }

        public String getClientMaxVersion() {
            return this.clientMaxVersion;
        }

        /**
         * Same parsing as getClientMinApiVersion, applied to the maximum bound.
         */
        public String getClientMaxApiVersion() {
            if (this.clientMaxVersion.isEmpty() || "VERSION_EMPTY".equals(this.clientMaxVersion)) {
                return "VERSION_EMPTY";
            }

            String[] splits = this.clientMaxVersion.split("-");
            if (splits.length < 2) {
                return "VERSION_EMPTY";
            }
            return splits[1];
        }

        /**
         * For example, "2.1" gives 21, and an unset bound gives 0.
         */
        public int getFrameworkMinVersion() {
            return convertStringToInt(this.frameworkMinVersion);
        }

        public int getFrameworkMaxVersion() {
            return convertStringToInt(this.frameworkMaxVersion);
        }

        /**
         * For example, "10.3.1" has its dots stripped to "1031" and gives 1031; an empty or unset
         * bound gives 0.
         */
        public int getMotherAppMinVersion() {
            if (this.motherAppMinVersion.isEmpty() || "VERSION_EMPTY".equals(this.motherAppMinVersion)) {
                return MOTHER_VERSION_EMPTY;
            }
            return convertStringToInt(this.motherAppMinVersion);
        }

        public int getMotherAppMaxVersion() {
            if (this.motherAppMaxVersion.isEmpty() || "VERSION_EMPTY".equals(this.motherAppMaxVersion)) {
                return MOTHER_VERSION_EMPTY;
            }
            return convertStringToInt(this.motherAppMaxVersion);
        }

        public CardManifest.DefaultSetting getDefaultSetting() {
            return this.defaultSetting;
        }
    }

    @Keep
    public static class Parent {
        public String id;
        public String title;
        public int level;
        public int order;

        Parent() {
            this.id = "";
            this.title = "";
            this.level = 1;
            this.order = 0;
        }
    }

    @Keep
    public static class Credentials {
        public String id;
        public String name;
        public String clientId;
        public String authUri;
        public String tokenUri;
        public String scope;
        public String tokenExchangeMethod;
        public String outUri;

        Credentials() {
            this.id = "";
            this.name = "";
            this.clientId = "";
            this.authUri = "";
            this.tokenUri = "";
            this.scope = "";
            this.tokenExchangeMethod = "";
            this.outUri = "";
        }
    }

    @Keep
    public static class Service {
        public Language[] langs;
        public String id;
        public String title;
        public String iconUrl;
        public String packageName;
        public boolean isPackageInstalled;

        Service() {
            this.langs = new Language[0];
            this.id = "";
            this.title = "";
            this.iconUrl = "";
            this.packageName = "";
        }
    }

    @Keep
    public static class UserConsent {
        public boolean location;
        public String privacyPolicyUrl;
        public boolean uniqueId;

        UserConsent() {
            this.location = false;
            this.privacyPolicyUrl = "";
            this.uniqueId = false;
        }
    }

    public void addCard(CardManifest.Card card) {
        this.items.add(card);
    }

    /**
     * Linear scan over a snapshot of the list, comparing each card's manifest cardId. When ids
     * repeat, the card added earliest wins. A null argument matches nothing, because equals(null)
     * is false.
     */
    public CardManifest.Card getCard(String cardId) {
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            CardManifest.Card card = (CardManifest.Card) iterator.next();
            if (card.getManifest().cardId.equals(cardId)) {
                return card;
            }
        }

        return null;
    }

    /**
     * Returns the live list, not a copy, so adding or removing cards through it changes this
     * manifest.
     */
    public CopyOnWriteArrayList<Card> getCards() {
        return this.items;
    }

    /**
     * Collects one category per card in card order, keeping repeats. It returns null instead of an
     * empty list when there are no cards, so callers must check for null.
     */
    public CopyOnWriteArrayList<Category> getCategories() {
        CopyOnWriteArrayList<Category> c = new CopyOnWriteArrayList();
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            CardManifest.Card card = (CardManifest.Card) iterator.next();
            c.add(card.getCategory());
        }

        return c.size() > 0 ? c : null;
    }

    /**
     * Matches on service id rather than card id; the first matching card's service is returned, or
     * null.
     */
    public CardManifest.Service getService(String serviceId) {
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            CardManifest.Card card = (CardManifest.Card) iterator.next();
            if (card.getService().id.equals(serviceId)) {
                return card.getService();
            }
        }

        return null;
    }

    /**
     * Same shape as getCategories: one service per card, repeats kept, and null when the list is
     * empty.
     */
    public CopyOnWriteArrayList<Service> getServices() {
        CopyOnWriteArrayList<Service> c = new CopyOnWriteArrayList();
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            CardManifest.Card card = (CardManifest.Card) iterator.next();
            c.add(card.getService());
        }

        return c.size() > 0 ? c : null;
    }

    public void removeAllCards() {
        this.items.clear();
    }

    /**
     * List.remove drops only the first element equal to the argument. Card does not override
     * equals, so only that exact instance is removed, and nothing changes if it is absent.
     */
    public void removeCard(CardManifest.Card card) {
        this.items.remove(card);
    }
}
