/*
 * User account contract: marketing, access token, user info and profile fetches, logout, token
 * refresh, and reading or updating device settings.
 */
package com.samsung.android.app.spage.news.domain.user.repository;

import com.samsung.android.app.spage.news.domain.user.entity.DeviceSettingsResponse;
import com.samsung.android.app.spage.news.domain.user.entity.FollowingSettings;
import com.samsung.android.app.spage.news.domain.user.entity.HiddenSettings;

import kotlin.coroutines.Continuation;

/**
 * Every method suspends; the hidden and following settings come back typed, the rest as Object.
 */
public interface UserRepository {
    Object fetchMarketing(Continuation continuation);

    Object getAccessToken(Continuation continuation);

    /**
     * Device settings are read back as HiddenSettings, while updates send a
     * DeviceSettingsResponse.
     */
    Object getDeviceSettings(Continuation<? super HiddenSettings> continuation);

    Object getUserInfo(Continuation continuation);

    Object getUserProfile(Continuation continuation);

    Object logout(Continuation continuation);

    Object refreshToken(Continuation<? super FollowingSettings> continuation);

    /**
     * Takes the settings to send and an isInit flag; its continuation leaves the result type open.
     */
    Object updateDeviceSettings(DeviceSettingsResponse deviceSettings, boolean isInit, Continuation continuation);
}
