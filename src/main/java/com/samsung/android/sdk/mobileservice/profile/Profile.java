package com.samsung.android.sdk.mobileservice.profile;

import android.os.Bundle;

/** The signed-in user's profile as the agent's profile service gives it. */
public class Profile {
    private final Bundle data;

    public Profile(Bundle data) {
        this.data = data == null ? new Bundle() : data;
    }

    public String getGivenName() {
        return data.getString("given_name");
    }

    public String getFamilyName() {
        return data.getString("family_name");
    }

    public String getEmail() {
        return data.getString("email");
    }

    public String getAccountId() {
        return data.getString("account_id");
    }

    /** The birth date as the agent gives it, such as "19700131"; null if unknown. */
    public String getBirthDate() {
        return data.getString("birth_date");
    }
}
