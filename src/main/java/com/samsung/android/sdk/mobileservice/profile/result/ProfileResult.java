/*
 * Holds a ServiceResult together with a Profile, as given to the constructor; both fields are
 * public and mutable, so getProfile returns whatever was last assigned.
 */
package com.samsung.android.sdk.mobileservice.profile.result;

import com.samsung.android.sdk.mobileservice.common.result.ServiceResult;
import com.samsung.android.sdk.mobileservice.profile.Profile;

public class ProfileResult {
    public Profile profile;
    public ServiceResult result;

    public ProfileResult(ServiceResult serviceResult, Profile profile) {
        this.result = serviceResult;
        this.profile = profile;
    }

    public Profile getProfile() {
        return this.profile;
    }
}
