/*
 * Describes one ad request: the placements and ad type from an AdPlacementList, an optional
 * package filter, and either a COPPA flag or a user age. The Builder keeps those last two mutually
 * exclusive, because each setter clears the other. build returns null unless placements exist and
 * one of the two is set. setUserBirthDate turns a date into an age and passes it through
 * setUserAge's check.
 */
package com.samsung.android.mas.ads;

import com.samsung.android.mas.internal.utils.DebugLogger;
import com.samsung.android.mas.internal.utils.SdkLogger;
import com.samsung.android.mas.internal.request.AdPlacement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class AdRequestInfo {
    /**
     * Not negative, so setUserAge accepts it like any real age.
     */
    public static final int USER_AGE_UNKNOWN = Integer.MAX_VALUE;
    static String TAG = "AdRequestInfo";
    private int adType;
    private Boolean coppa = null;
    private List<String> filterPackages = null;
    private AdPlacementList placementList = null;
    private Integer userAge = null;

    public static class Builder {
        private int adType;
        private Boolean coppa = null;
        private List<String> filterPackages = null;
        private AdPlacementList placementList = null;
        private Integer userAge = null;

        public Builder(AdPlacementList adPlacementList) {
            this.placementList = adPlacementList;
            // The ad type is copied once here; the placement list itself is shared, not copied.
            this.adType = adPlacementList.getAdType();
        }

        /**
         * Month is zero-based. getTime forces the lenient calendar to normalize out-of-range input,
         * so month 12 becomes January of the next year. Example: born on day 10 of month 5, and
         * today is day 9 of month 5 thirty years later, so the age is 30 - 1 = 29.
         */
        private int calculateAge(int day, int month, int year) {
            SdkLogger.debug(AdRequestInfo.TAG, "getAge");
            // Both calendars keep the current time of day, and only year, month and day are
            // compared.
            Calendar dob = Calendar.getInstance();
            dob.set(year, month, day);
            dob.getTime();
            int birthYear = dob.get(Calendar.YEAR);
            int birthMonth = dob.get(Calendar.MONTH);
            int birthDay = dob.get(Calendar.DAY_OF_MONTH);
            Calendar today = Calendar.getInstance();
            int yearNow = today.get(Calendar.YEAR);
            int monthNow = today.get(Calendar.MONTH);
            int dayNow = today.get(Calendar.DAY_OF_MONTH);
            int age = yearNow - birthYear;
            // One year less if this year's birthday has not been reached yet
            return birthMonth > monthNow || birthMonth == monthNow && birthDay > dayNow ? age - 1 : age;
        }

        public AdRequestInfo build() {
            AdPlacementList adPlacementList = this.placementList;
            // Placements stay null until an AdPlacementList add call succeeds, so a list with
            // nothing accepted fails here.
            if (adPlacementList == null || adPlacementList.getPlacements() == null) {
                DebugLogger.error(AdRequestInfo.TAG, "AdRequestInfo.build, AdPlacementList null or invalid. return null!");
                return null;
            } else if (this.coppa != null || this.userAge != null) {
                return new AdRequestInfo(this);
            } else {
                DebugLogger.error(AdRequestInfo.TAG, "Coppa field is not set by any API. return null!");
                return null;
            }
        }

        public Builder setCoppa(boolean coppa) {
            SdkLogger.debug(AdRequestInfo.TAG, "setCoppa");
            this.coppa = Boolean.valueOf(coppa);
            // Clearing the age leaves COPPA as the only setting; whichever of setCoppa and
            // setUserAge runs last wins.
            this.userAge = null;
            return this;
        }

        public Builder setFilterPackages(List<String> filterPackages) {
            this.filterPackages = filterPackages;
            return this;
        }

        public Builder setUserAge(int userAge) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("setUserAge, userAge=");
            stringBuilder.append(userAge);
            SdkLogger.debug(AdRequestInfo.TAG, stringBuilder.toString());
            // A negative age, such as one from a future birth date, leaves any earlier coppa or
            // age setting as it was.
            if (userAge >= 0) {
                this.userAge = Integer.valueOf(userAge);
                this.coppa = null;
            } else {
                DebugLogger.info(AdRequestInfo.TAG, "setUserAge, invalid age. can't set age!");
            }
            return this;
        }

        public Builder setUserBirthDate(int day, int month, int year) {
            SdkLogger.debug(AdRequestInfo.TAG, "setUserBirthDate");
            return setUserAge(calculateAge(day, month, year));
        }
    }

    private AdRequestInfo(Builder builder) {
        this.adType = builder.adType;
        this.placementList = builder.placementList;
        this.filterPackages = builder.filterPackages;
        this.coppa = builder.coppa;
        this.userAge = builder.userAge;
    }

    public ArrayList<AdPlacement> getAdPlacements() {
        AdPlacementList adPlacementList = this.placementList;
        // Reads the shared list live, so placements added to the AdPlacementList after build show
        // up here.
        return adPlacementList == null ? null : adPlacementList.getPlacements();
    }

    public int getAdType() {
        return this.adType;
    }

    /**
     * Null whenever an age was set instead.
     */
    public Boolean getCoppa() {
        return this.coppa;
    }

    public List<String> getFilterPackages() {
        // Returns the same list object that was passed to setFilterPackages.
        return this.filterPackages;
    }

    public Integer getUserAge() {
        return this.userAge;
    }
}
