/*
 * Keeps static user age state, given as a whole age or a birthdate, and tests it against the ad
 * config's COPPA age; each setter switches which source isChild reads.
 */
package com.samsung.android.mas.ads;

import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.utils.AgeUtils;

public final class UserAge {
    public static final int USER_AGE_UNKNOWN = Integer.MAX_VALUE;

    private static Birthdate birthdate = new Birthdate();

    private static int userAge;
    private static boolean ageSet;
    private static boolean birthdateSet;

    public static boolean hasBeenSet() {
        return ageSet;
    }

    public static boolean isChild() {
        // A set birthdate wins and is recomputed on each call; if no setter was called, userAge
        // stays at its default 0.
        int age = birthdateSet ? birthdate.calculateAge() : userAge;
        // Child means strictly younger: with a COPPA age of 13, age 12 is a child and 13 is not.
        return AdConfigLoader.getInstance().getCoppaAge() > age;
    }

    public static void setUserAge(int userAge) {
        UserAge.userAge = userAge;
        UserAge.birthdateSet = false;
        UserAge.ageSet = true;
    }

    public static void setUserBirthdate(int year, int month, int day) {
        UserAge.birthdate.setDate(year, month, day);
        UserAge.birthdateSet = true;
        UserAge.ageSet = true;
    }

    public static class Birthdate {
        int year;
        int month;
        int day;

        public int calculateAge() {
            return AgeUtils.calculateAge(year, month, day);
        }

        public void setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }
}
