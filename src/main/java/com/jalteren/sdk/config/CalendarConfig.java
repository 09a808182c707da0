package com.jalteren.sdk.config;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;

@KeepName
@KeepPublicMembers
public class CalendarConfig extends SdkConfigSection {

    @Keep
    CalendarConfig(SdkConfigPreferences preferences) {
        super(preferences, "Calendar");
    }

    /**
     * Gets whether notifications are enabled by default.
     *
     * @return True if notifications are enabled by default.
     */
    public boolean isDefaultNotificationEnabled() {
        // There is no literal default, so getBoolean decides the result for an unset key.
        return getPropertyValue("DefaultNotificationsEnabled").getBoolean();
    }
}
