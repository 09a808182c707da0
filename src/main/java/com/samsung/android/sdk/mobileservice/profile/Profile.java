package com.samsung.android.sdk.mobileservice.profile;

import android.os.Bundle;

/** The signed-in user's profile as the agent's profile service gives it. */
public class Profile {
    private final Bundle data;

    public Profile(Bundle data) {
        this.data = data == null ? new Bundle() : data;
    }

    public Name getName() {
        return new Name(data.getString("given_name"), data.getString("family_name"));
    }

    public String getEmail() {
        return data.getString("email");
    }

    public String getAccountId() {
        return data.getString("account_id");
    }

    /** The birth date, each part as the agent gives it (null if unknown); null without one. */
    public BirthDate getBirthDate() {
        if (!data.containsKey("birth_year") && !data.containsKey("birth_month") && !data.containsKey("birth_day")) {
            return null;
        }
        return new BirthDate(data.getString("birth_year"), data.getString("birth_month"), data.getString("birth_day"));
    }

    public static class Name {
        private final String givenName;
        private final String familyName;

        Name(String givenName, String familyName) {
            this.givenName = givenName;
            this.familyName = familyName;
        }

        public String getGivenName() {
            return givenName;
        }

        public String getFamilyName() {
            return familyName;
        }
    }

    public static class BirthDate {
        private final String year;
        private final String month;
        private final String day;

        BirthDate(String year, String month, String day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public String getDay() {
            return day;
        }
    }
}
