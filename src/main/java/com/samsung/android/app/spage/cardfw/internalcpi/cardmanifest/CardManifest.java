/*
 * Holds a card manifest: top-level fields plus thread-safe lists of groups and cards, each with
 * nested header, style, property, extra-state and rule objects, several marked with Gson field
 * names. Lookups by numeric id scan those lists in order and return the first match or null. Card
 * rules are stored as raw strings and parsed into name-plus-arguments items only when first
 * requested; the parsed arrays are cached in transient fields, which Gson leaves out of
 * serialization. Most nested objects are created eagerly in field initializers, so a fresh card
 * has a non-null header, style, properties and extra state.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class CardManifest {
    int manifestVersion;
    int interval = 24;
    String updateDateTime;
    int resultCode;
    String resultMessage;
    /**
     * CopyOnWriteArrayList iterators walk a snapshot, so readers scanning these lists never hit a
     * ConcurrentModificationException while another thread adds or removes entries.
     */
    private CopyOnWriteArrayList<Group> groups = new CopyOnWriteArrayList();
    private CopyOnWriteArrayList<CardManifest.Card> cards = new CopyOnWriteArrayList();

    CopyOnWriteArrayList<Group> getGroups() {
        return this.groups;
    }

    CopyOnWriteArrayList<CardManifest.Card> getCards() {
        return this.cards;
    }

    /**
     * Linear scan over the card snapshot; with duplicate idNo values the earliest card wins, and
     * an unknown id or empty list yields null.
     */
    CardManifest.Card getCard(int idNo) {
        com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest.Card result = null;
        Iterator iterator = this.cards.iterator();

        while(iterator.hasNext()) {
            CardManifest.Card card = (CardManifest.Card)iterator.next();
            if(card.idNo == idNo) {
                result = card;
                break;
            }
        }

        return result;
    }

    /**
     * Same first-match scan as getCard but over top-level groups only; subGroups are not searched,
     * so a nested group's idNo returns null here.
     */
    Group getGroup(int idNo) {
        CardManifest.Group result = null;
        Iterator iterator = this.groups.iterator();

        while(iterator.hasNext()) {
            CardManifest.Group group = (CardManifest.Group)iterator.next();
            if(group.idNo == idNo) {
                result = group;
                break;
            }
        }

        return result;
    }

    @Keep
    static class Switchable {
        /**
         * Starts at -1 until a value is assigned.
         */
        int refCardIdNo = -1;

        Switchable() {
        }
    }

    @Keep
    public static class CustomMenu {
        public String title;
        public String onClick;
    }

    @Keep
    public static class Button {
        public String title;
        public String icon;
        public String onClick;
    }

    @Keep
    public static class SignIn {
        public Button button = new Button();
    }

    @Keep
    public static class OnBoarding {
        public String icon;
        public String desc;
        public Button button = new Button();
    }

    @Keep
    public static class NoContent {
        public String icon;
        public String desc;
        public String desc2;
    }

    @Keep
    public static class ExtraState {
        public CardManifest.NoContent noContent = new CardManifest.NoContent();
        public CardManifest.OnBoarding onBoarding = new CardManifest.OnBoarding();
        public CardManifest.SignIn signIn = new CardManifest.SignIn();
    }

    @Keep
    public static class Property {
        public int updateInterval = 0;
        CardManifest.Switchable switchable;
        public int hostMinVersionCode = 1;
        public int hostMaxVersionCode = 0;
        public int minSdkApiVersion = 0;
        public int maxSdkApiVersion = 0;
        public int motherMinVersionCode = 0;
        public int motherMaxVersionCode = 0;
        public boolean useRubin;
        public boolean defaultOn = true;
        public boolean defaultPinned = false;
        public boolean defaultShowOnLock = true;
        public boolean dexSupport = false;
        public boolean exposedOnSetting = true;
        public boolean needVoiceSupport = false;
        public boolean needVoiceOn = false;
        public boolean needUserLogIn;

        public Property() {
        }
    }

    @Keep
    public static class Color {
        public String primary;
        public String beginGrad;
        public String endGrad;

        public Color() {
        }
    }

    @Keep
    public static class Style {
        public CardManifest.Color color = new CardManifest.Color();

        public Style() {
        }
    }

    @Keep
    public static class Header {
        public String icon;
        public String title;
        public String onClick;
        public boolean allCaps = true;
        public CopyOnWriteArrayList<CardManifest.CustomMenu> customMenus = new CopyOnWriteArrayList();
        public String moreMenu;
        public String buttons;
        public CardManifest.Button customButton;

        public Header() {
        }

        /**
         * The substring test means any buttons value containing "custom" counts, e.g.
         * "refresh,custom" passes while a null buttons string or a missing customButton both fail.
         */
        private boolean hasCustomButton() {
            return this.buttons != null && this.buttons.contains("custom") && this.customButton != null;
        }

        /**
         * Callers get null unless the buttons string names custom and a button object is present,
         * so a customButton alone is not enough to show it.
         */
        public CardManifest.Button getCustomButton() {
            return this.hasCustomButton()?this.customButton:null;
        }
    }

    @Keep
    public static class Card {
        private String id;
        private int idNo;
        private String type;
        /**
         * Eager initializers give a freshly built card non-null sub-objects, so the getters below
         * return objects rather than null unless something later assigns null.
         */
        public CardLogic logic = new CardLogic();
        Property properties = new Property();
        /**
         * Starts as an empty array rather than null; getContentRequestParam hands back this same
         * array, so changes to it affect the card.
         */
        String[] contentRequestParam = new String[0];
        Header header = new Header();
        Style style = new Style();
        ExtraState extraState = new ExtraState();
        String contentFeedingApi;
        String templateId;
        String updateDateTime = "";
        List<SubType> subType;
        public CardManifest.CardRule[] rules;

        /**
         * No-argument constructor leaves id, idNo and type at their Java defaults.
         */
        Card() {
        }

        Card(String id, int idNo, String type) {
            this.id = id;
            this.idNo = idNo;
            this.type = type;
        }

        /**
         * Two-argument form fixes the type to "LOCAL"; the three-argument form takes the type as
         * given.
         */
        Card(String id, int idNo) {
            this.id = id;
            this.idNo = idNo;
            this.type = "LOCAL";
        }

        public String getId() {
            return this.id;
        }

        public int getIdNo() {
            return this.idNo;
        }

        /**
         * Returns this so calls can be chained, e.g. card.setIdNo(5).setTitle("News").
         */
        public CardManifest.Card setIdNo(int idNo) {
            this.idNo = idNo;
            return this;
        }

        /**
         * Writes straight into the existing header, which relies on header not having been set to
         * null.
         */
        public CardManifest.Card setTitle(String title) {
            this.header.title = title;
            return this;
        }

        public String getCardType() {
            return this.type;
        }

        public List<SubType> getSubType() {
            return this.subType;
        }

        public String getTemplateId() {
            return this.templateId;
        }

        public String getUpdateDateTime() {
            return this.updateDateTime;
        }

        public CardManifest.Property getProperties() {
            return this.properties;
        }

        public CardManifest.Style getStyle() {
            return this.style;
        }

        public CardManifest.Header getHeader() {
            return this.header;
        }

        public CardManifest.ExtraState getExtraState() {
            return this.extraState;
        }

        /**
         * False both when rules is null and when it is an empty array, so callers can skip the
         * rule getters in either case.
         */
        public boolean isRuleExist() {
            return this.rules != null && this.rules.length > 0;
        }

        public String[] getContentRequestParam() {
            return this.contentRequestParam;
        }
    }

    public static class CardLogic {
        @SerializedName("defaultOrder")
        private int defaultOrder;
        @SerializedName("importanceFactor")
        private float importanceFactor;
        @SerializedName("usageCriteria")
        private List<String> usageCriteria;

        public CardLogic() {
        }

        public int getDefaultOrder() {
            return this.defaultOrder;
        }

        public float getImportanceFactor() {
            return this.importanceFactor;
        }

        /**
         * List.contains uses equals, so only the exact upper-case entry "TOUCH" matches; "touch"
         * or a null list give false.
         */
        public boolean usesTouch() {
            return this.usageCriteria != null && this.usageCriteria.contains("TOUCH");
        }
    }

    public static class SubCard {
        public int idNo;
        public String id;

        public SubCard(int idNo, String id) {
            this.idNo = idNo;
            this.id = id;
        }
    }

    public static class CardRule {
        @SerializedName("preConditions")
        private String[] preConditions;
        @SerializedName("rules")
        private String[] rules;
        @SerializedName("postRules")
        private String[] postRules;
        @SerializedName("description")
        private String description;
        @SerializedName("logId")
        private String logId;
        /**
         * Lazily filled caches of the parsed string arrays; transient keeps them out of Gson
         * output, and a null value means not parsed yet.
         */
        private transient CardManifest.RuleItem[] preConditionItems;
        private transient CardManifest.RuleItem[] ruleItems;
        private transient CardManifest.RuleItem[] postRuleItems;
        /**
         * Shared zero-length arrays returned for missing input so callers can loop without null
         * checks.
         */
        private static final transient String[] emptyStrings = new String[0];
        private static final transient CardManifest.RuleItem[] emptyRuleItems = new CardManifest.RuleItem[0];

        public CardRule() {
        }

        public String getDescription() {
            return this.description;
        }

        public String getLogId() {
            return this.logId;
        }

        // Each entry is "name, arg1, arg2, ..."; the first token is the rule name, the rest its arguments.
        private static CardManifest.RuleItem[] parseRuleItems(String[] items) {
            CardManifest.RuleItem[] ruleItems;
            if(items == null) {
                ruleItems = emptyRuleItems;
            } else {
                ruleItems = new CardManifest.RuleItem[items.length];
                int i = 0;
                String[] cards = items;
                int contents = items.length;

                for(int index = 0; index < contents; ++index) {
                    String rule = cards[index];
                    // The regex also trims spaces around each comma: "timeRange , 9,18" becomes
                    // ["timeRange", "9", "18"], giving name "timeRange" and args ["9", "18"].
                    String[] args = rule.split("\\s*,\\s*");
                    String[] ruleArgs = emptyStrings;
                    // A single-token entry such as "wifi" keeps the shared empty args array
                    // instead of allocating one.
                    if(1 < args.length) {
                        ruleArgs = Arrays.copyOfRange(args, 1, args.length);
                    }

                    ruleItems[i++] = new CardManifest.RuleItem(args[0], ruleArgs);
                }
            }

            return ruleItems;
        }

        /**
         * First call parses and stores the result; later calls return the same array, so edits
         * made by a caller stay visible in later calls.
         */
        public CardManifest.RuleItem[] getPreConditions() {
            if(this.preConditionItems == null) {
                this.preConditionItems = parseRuleItems(this.preConditions);
            }

            return this.preConditionItems;
        }

        public CardManifest.RuleItem[] getRules() {
            if(this.ruleItems == null) {
                this.ruleItems = parseRuleItems(this.rules);
            }

            return this.ruleItems;
        }

        public CardManifest.RuleItem[] getPostRules() {
            if(this.postRuleItems == null) {
                this.postRuleItems = parseRuleItems(this.postRules);
            }

            return this.postRuleItems;
        }
    }

    public static class RuleItem {
        public final String name;
        public final String[] args;

        public RuleItem(String name, String[] args) {
            this.name = name;
            this.args = args;
        }
    }

    public static class Customization {
        @SerializedName("type")
        public String type;
        @SerializedName("link")
        public String link;

        public Customization() {
        }
    }

    public static class SubType {
        @SerializedName("refCardList")
        public int[] refCardList;
        @SerializedName("name")
        public String name;
        @SerializedName("customization")
        public CardManifest.Customization customization;

        public SubType() {
        }
    }

    @Keep
    public static class Group {
        public int idNo;
        public String icon;
        public String title;
        public int[] cardList;
        CardManifest.AppPackage appPackage;
        /**
         * Created empty here, but the number-list constructors keep it, while setSubGroupList can
         * replace it with another list or null.
         */
        CopyOnWriteArrayList<CardManifest.Group> subGroups = new CopyOnWriteArrayList();
        public CopyOnWriteArrayList<CardManifest.SubCard> subCards = new CopyOnWriteArrayList();

        /**
         * Sub-card form: cardList and appPackage stay null, and the passed list is stored by
         * reference.
         */
        public Group(int idNo, String title, CopyOnWriteArrayList<CardManifest.SubCard> subCards) {
            this.idNo = idNo;
            this.title = title;
            this.subCards = subCards;
        }

        /**
         * appPackage gets only a name here, so its downloadLink and keyHash remain null.
         */
        public Group(int idNo, String title, int[] contents, String packageName) {
            this.idNo = idNo;
            this.title = title;
            this.cardList = contents;
            this.appPackage = new CardManifest.AppPackage(packageName);
        }

        /**
         * Unlike the four-argument form, this one also sets a download link and an empty keyHash
         * array.
         */
        Group(int idNo, String title, int[] contents, String packageName, String downloadLink) {
            this.idNo = idNo;
            this.title = title;
            this.cardList = contents;
            this.appPackage = new CardManifest.AppPackage(packageName, downloadLink);
        }

        public CardManifest.AppPackage getAppPackage() {
            return this.appPackage;
        }

        /**
         * Returns the live list, so additions through it change this group.
         */
        public CopyOnWriteArrayList<CardManifest.Group> getSubGroupList() {
            return this.subGroups;
        }

        public void setSubGroupList(CopyOnWriteArrayList<CardManifest.Group> subGroups) {
            this.subGroups = subGroups;
        }
    }

    @Keep
    public static class AppPackage {
        public String name;
        public String downloadLink;
        public String[] keyHash;

        AppPackage(String runningAppName) {
            this.name = runningAppName;
        }

        AppPackage(String runningAppName, String downloadLink) {
            this.name = runningAppName;
            this.downloadLink = downloadLink;
            this.keyHash = new String[0];
        }

        AppPackage() {
        }
    }
}
