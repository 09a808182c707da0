/*
 * Models a list of cards, each bundling service, category, manifest, credentials and target parts,
 * and offers lookups over that list. Cards sit in a CopyOnWriteArrayList, so the loops in getCard,
 * getService, getCategories and getServices walk a snapshot and never hit a
 * ConcurrentModificationException when another thread adds or removes cards. Manifest stores its
 * version bounds as strings and converts them on demand into ints or API suffixes, mapping unset
 * values to VERSION_EMPTY or MOTHER_VERSION_EMPTY. Nested parts start as fresh objects, so a card
 * whose parts are never filled still returns usable objects.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifestmanager;

import androidx.annotation.Keep;

import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class CardManifest {
    /**
     * Has no fields, but Card still creates one so getTarget returns an object by default.
     */
    @Keep
    public static class Target {
    }

  /**
   * Credential strings for a card, all empty by default. The constructor is package-private.
   */
  @Keep
    public static class Credentials {
        public String id = "";
        public String name = "";
        public String clientId = "";
        public String authUri = "";
        public String tokenUri = "";
        public String scope = "";
        public String tokenExchangeMethod = "";
        public String outUri = "";

        Credentials() {
        }
    }

    /**
     * Default order for a DefaultSetting whose order is never set.
     */
    private static final int ORDER_MAX = 99999;

    @Keep
    public static class DefaultSetting {
        /**
         * Starts as TYPE_EMPTY. TYPE_OTT and TYPE_GEN are the other named types.
         */
        public String type = TYPE_EMPTY;
        public int order = ORDER_MAX;

        DefaultSetting() {
        }
    }

    @Keep
    public static class Manifest {
      public String cardId = "";
        public String title = "";
        public String subTitle = "";

        public String iconUrl = "";
        public String[] previewImages = new String[0];
        public String previewDescription = "";

        public UserConsent userConsent = new UserConsent();
        public Location location = new Location();
        /**
         * Defaults to ACTION_TYPE_WEB_LINK. The APP_LINK constants are the other named action
         * types.
         */
        public String linkActionType = ACTION_TYPE_WEB_LINK;

        /**
         * Raw bound strings default to VERSION_EMPTY. Read them through the getters below, which
         * convert them.
         */
        private String clientMinVersion = VERSION_EMPTY;
        private String clientMaxVersion = VERSION_EMPTY;
        private String frameworkMinVersion = VERSION_EMPTY;
        private String frameworkMaxVersion = VERSION_EMPTY;

        private String motherAppMinVersion = VERSION_EMPTY;
        private String motherAppMaxVersion = VERSION_EMPTY;

        /**
         * These flags are package-private, so only code in this package reads or sets them. A card
         * is exposed on settings unless told otherwise.
         */
        boolean exposedOnSetting = true;
        boolean exposedIfInstalled = false;
        boolean allowIntentScheme = false;
        boolean customIntegration = false;

        private DefaultSetting defaultSetting = new DefaultSetting();


        /**
         * An empty string or VERSION_EMPTY gives MOTHER_VERSION_EMPTY (0). Otherwise every dot is
         * removed and the rest is parsed, so "1.2.3" becomes 123. Text that is still not an
         * integer after the dots go, such as "1.2a", makes Integer.parseInt throw
         * NumberFormatException. A null string throws NullPointerException.
         */
        private int convertStringToInt(String string) {
            if (string.isEmpty() || VERSION_EMPTY.equals(string)) {
                return MOTHER_VERSION_EMPTY;
            }
            // replaceAll takes a regex, so the dot must be escaped. An unescaped dot would match
            // every character and leave an empty string for parseInt.
            string = string.replaceAll("\\.", "");
            return Integer.parseInt(string);
        }

        /**
         * Returns the piece after the first hyphen, so "3.1-28" gives "28". An empty bound,
         * VERSION_EMPTY, or a value with no hyphen gives VERSION_EMPTY. Because split drops
         * trailing empty pieces, "3.1-" also gives VERSION_EMPTY. With several hyphens only the
         * second piece is returned, so "1-2-3" gives "2".
         */
        public String getClientMaxApiVersion() {
            if (clientMaxVersion.isEmpty() || VERSION_EMPTY.equals(clientMaxVersion)) {
                return VERSION_EMPTY;
            }
            String[] split = clientMaxVersion.split("-");
            if (split.length < 2) {
                return VERSION_EMPTY;
            }
            return split[1];
        }

        public String getClientMaxVersion() {
            return clientMaxVersion;
        }

        /**
         * Same rule as getClientMaxApiVersion, applied to the minimum client bound.
         */
        public String getClientMinApiVersion() {
            if (clientMinVersion.isEmpty() || VERSION_EMPTY.equals(clientMinVersion)) {
                return VERSION_EMPTY;
            }
            String[] split = clientMinVersion.split("-");
            if (split.length < 2) {
                return VERSION_EMPTY;
            }
            return split[1];
        }

        public String getClientMinVersion() {
            return clientMinVersion;
        }

        public DefaultSetting getDefaultSetting() {
            return defaultSetting;
        }

        /**
         * Returns 0 when no framework bound is set. Otherwise it returns the dot-stripped number,
         * so "2.5" gives 25.
         */
        public int getFrameworkMaxVersion() {
            return convertStringToInt(frameworkMaxVersion);
        }

        public int getFrameworkMinVersion() {
            return convertStringToInt(frameworkMinVersion);
        }

        /**
         * The empty check gives the same 0 that convertStringToInt would give. The max and min
         * mother-app getters differ only in which bound they read.
         */
        public int getMotherAppMaxVersion() {
            if (motherAppMaxVersion.isEmpty() || VERSION_EMPTY.equals(motherAppMaxVersion)) {
                return MOTHER_VERSION_EMPTY;
            }
            return convertStringToInt(motherAppMaxVersion);
        }

        public int getMotherAppMinVersion() {
            if (motherAppMinVersion.isEmpty() || VERSION_EMPTY.equals(motherAppMinVersion)) {
                return MOTHER_VERSION_EMPTY;
            }
            return convertStringToInt(motherAppMinVersion);
        }

    }

    @Keep
    public static class Language {
        public String language = "";
        public String title = "";

        Language() {
        }
    }

    @Keep
    public static class Parent {
        public String id = "";
        public String title = "";
        /**
         * Parent defaults to level 1 and Category to level 2.
         */
        public int level = 1;
        public int order = 0;

        Parent() {
        }
    }

    @Keep
    public static class Category {
        public Language[] langs = new Language[0];
        public Parent parent = new Parent();
        public String id = "";
        public String title = "";
        public String description = "";
        public int level = 2;

        Category() {
        }
    }

    @Keep
    public static class Service {
        public Language[] langs = new Language[0];
        public String id = "";
        public String title = "";
        public String iconUrl = "";
        public String packageName = "";
        /**
         * Stays false unless set from outside. Nothing in this class computes it.
         */
        public boolean isPackageInstalled;

        Service() {
        }
    }

    @Keep
    public static class Card {
        public String id;
        public String name;
        public String cardId;
        public String status;
        public String createUser;
        public String createDate;
        public String updateUser;
        public String updateDate;
        public String userGroupName;
        public String createUserName;
        public String updateUserName;
        public String userGroupId;
        /**
         * Each part starts as a fresh object, so these getters return non-null values unless a
         * null is stored into the fields.
         */
        private Service service = new Service();
        private Category category = new Category();
        private Manifest manifest = new Manifest();
        private Credentials credentials = new Credentials();
        private Target target = new Target();

        public Category getCategory() {
            return category;
        }

        public Credentials getCredentials() {
            return credentials;
        }

        public Manifest getManifest() {
            return manifest;
        }

        public Service getService() {
            return service;
        }

        public Target getTarget() {
            return target;
        }
    }

    @Keep
    public static class UserConsent {
        public boolean location = false;
        public String privacyPolicyUrl = "";
        public boolean uniqueId = false;

        UserConsent() {
        }
    }

    @Keep
    public static class Location {
        public String tncUrl = "";
        public String privacyPolicyUrl = "";

        Location() {
        }
    }


  /**
   * Marker for an unset version string. The int getters map it to MOTHER_VERSION_EMPTY.
   */
  public static final String VERSION_EMPTY = "VERSION_EMPTY";
  public static final int MOTHER_VERSION_EMPTY = 0;

  public static final String TYPE_EMPTY = "TYPE_EMPTY";
    public static final String TYPE_OTT = "OTT";
    public static final String TYPE_GEN = "GEN";
    public static final String ACTION_TYPE_APP_LINK = "APP_LINK";
    public static final String ACTION_TYPE_APP_LINK_RESTRICT = "APP_LINK_RESTRICT";
    public static final String ACTION_TYPE_WEB_LINK = "WEB_LINK";

    String updateDate;
    int total;
    int limit;
    int offset;

    /**
     * Starts at 48. Nothing in this class reads it.
     */
    int interval = 48;

    String message;

    /**
     * Each add or remove copies the backing array. Iteration works on the snapshot taken when it
     * starts, so a loop sees a consistent list while another thread changes it.
     */
    private CopyOnWriteArrayList<Card> items = new CopyOnWriteArrayList<>();

    public void addCard(Card card) {
        items.add(card);
    }

    /**
     * Linear scan that returns the first card whose manifest cardId equals the argument, or null
     * if none match. With duplicate ids only the first card is found.
     */
    Card getCard(String cardId) {
        for (Card item : items) {
            if (item.getManifest().cardId.equals(cardId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter this manifest.
     */
    CopyOnWriteArrayList<Card> getCards() {
        return items;
    }

    /**
     * Adds one entry per card in list order, so cards sharing a Category object add it more than
     * once. An empty manifest yields null rather than an empty list, so callers must check for
     * null.
     */
    CopyOnWriteArrayList<Category> getCategories() {
        CopyOnWriteArrayList<Category> categories = new CopyOnWriteArrayList<>();
        for (Card item : items) {
            categories.add(item.getCategory());
        }
        if (categories.size() > 0) {
            return categories;
        } else {
            return null;
        }
    }

    /**
     * Matches on the service id and returns the first matching card's service, or null if none
     * match.
     */
    Service getService(String id) {
        for (Card item : items) {
            if (item.getService().id.equals(id)) {
                return item.getService();
            }
        }
        return null;
    }

    /**
     * Follows the same rules as getCategories: one entry per card, duplicates kept, and null when
     * there are no cards.
     */
    CopyOnWriteArrayList<Service> getServices() {
        CopyOnWriteArrayList<Service> services = new CopyOnWriteArrayList<>();
        for (Card item : items) {
            services.add(item.getService());
        }
        if (services.size() > 0) {
            return services;
        } else {
            return null;
        }
    }

    public void removeAllCards() {
        items.clear();
    }

    /**
     * Card does not override equals, so this removes only the first entry that is the same object.
     * An equal-looking copy is left in place.
     */
    public void removeCard(Card card) {
        items.remove(card);
    }
}
