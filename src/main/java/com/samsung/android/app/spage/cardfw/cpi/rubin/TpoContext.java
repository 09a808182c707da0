/*
 * Sorts context values into a fixed catalogue in which each constant carries one Category and one
 * Subcategory, set once in the constructor. parse turns a name string into a constant and falls
 * back to UNKNOWN when the name does not match. The two getters expose the pair, so callers can
 * group or filter contexts by kind. In the table, each Subcategory appears under only one
 * Category; for example, every constant with the DRIVING subcategory is an OCCASION.
 */
package com.samsung.android.app.spage.cardfw.cpi.rubin;

public enum TpoContext {
    /**
     * UNKNOWN is the value parse falls back to. It is separate from UNKNOWN_PLACE, which still
     * counts as a PLACE with the CURRENT_PLACE subcategory.
     */
    UNKNOWN(Category.UNKNOWN, Subcategory.UNKNOWN),
    BEFORE_BEDTIME(Category.TIME, Subcategory.SLEEP_TIME),
    PROBABLY_ASLEEP(Category.TIME, Subcategory.SLEEP_TIME),
    BEFORE_WAKEUP_TIME(Category.TIME, Subcategory.SLEEP_TIME),
    BEFORE_COMMUTING_TO_WORK_TIME(Category.TIME, Subcategory.COMMUTING_TIME),
    BEFORE_COMMUTING_TO_HOME_TIME(Category.TIME, Subcategory.COMMUTING_TIME),
    HOME(Category.PLACE, Subcategory.CURRENT_PLACE),
    WORK(Category.PLACE, Subcategory.CURRENT_PLACE),
    CAR(Category.PLACE, Subcategory.CURRENT_PLACE),
    USER_DEFINED_PLACE(Category.PLACE, Subcategory.CURRENT_PLACE),
    FREQUENTLY_VISITED_PLACE(Category.PLACE, Subcategory.CURRENT_PLACE),
    NEAR_HOME(Category.PLACE, Subcategory.CURRENT_PLACE),
    NEAR_WORK(Category.PLACE, Subcategory.CURRENT_PLACE),
    OUT_AND_ABOUT(Category.PLACE, Subcategory.CURRENT_PLACE),
    UNKNOWN_PLACE(Category.PLACE, Subcategory.CURRENT_PLACE),
    DAILY_LIVING_AREA(Category.PLACE, Subcategory.DAILY_LIVING),
    UNUSUAL_AREA(Category.PLACE, Subcategory.DAILY_LIVING),
    HOME_COUNTRY(Category.PLACE, Subcategory.COUNTRY_INFO),
    FOREIGN_COUNTRY(Category.PLACE, Subcategory.COUNTRY_INFO),
    BEFORE_DRIVING(Category.OCCASION, Subcategory.DRIVING),
    DRIVING(Category.OCCASION, Subcategory.DRIVING),
    FINISH_DRIVING(Category.OCCASION, Subcategory.DRIVING),
    COMMUTING_TO_WORK(Category.OCCASION, Subcategory.COMMUTING),
    COMMUTING_TO_HOME(Category.OCCASION, Subcategory.COMMUTING),
    FINISH_COMMUTING(Category.OCCASION, Subcategory.COMMUTING),
    CANCELLED_COMMUTING(Category.OCCASION, Subcategory.COMMUTING),
    WAKEUP(Category.OCCASION, Subcategory.WAKEUP),
    ON_TRIP(Category.OCCASION, Subcategory.TRIP),
    FINISH_TRIP(Category.OCCASION, Subcategory.TRIP),
    CANCELLED_TRIP(Category.OCCASION, Subcategory.TRIP),
    REFRESHING(Category.OCCASION, Subcategory.REFRESHING);

    private final Category category;
    private final Subcategory subcategory;

    TpoContext(Category category, Subcategory subcategory) {
        this.category = category;
        this.subcategory = subcategory;
    }

    /**
     * Matching goes through valueOf, so it is exact and case-sensitive. "HOME" gives HOME, while
     * "home", " HOME" or null give UNKNOWN instead of throwing.
     */
    public static TpoContext parse(String name) {
        try {
            return TpoContext.valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return UNKNOWN;
        }
    }

    public Category getCategory() {
        return category;
    }

    public Subcategory getSubcategory() {
        return subcategory;
    }

    /**
     * Top-level grouping of the constants; Subcategory refines it, and UNKNOWN pairs only with
     * Subcategory.UNKNOWN.
     */
    public enum Category {
        UNKNOWN,
        TIME,
        PLACE,
        OCCASION
    }

    public enum Subcategory {
        UNKNOWN,
        SLEEP_TIME,
        COMMUTING_TIME,
        CURRENT_PLACE,
        DAILY_LIVING,
        COUNTRY_INFO,
        DRIVING,
        COMMUTING,
        WAKEUP,
        TRIP,
        REFRESHING
    }
}
