package com.samsung.android.app.spage.news.domain.user.repository;

import com.samsung.android.app.spage.news.domain.user.entity.DeviceSettingsResponse;

import kotlin.coroutines.Continuation;

/**
 * Every method suspends and returns Object, so result types are not fixed here and callers must
 * cast.
 */
public interface UserRepository {
    Object fetchMarketing(Continuation continuation);

    Object getAccessToken(Continuation continuation);

    Object getDeviceSettings(Continuation continuation);

    Object getUserInfo(Continuation continuation);

    Object getUserProfile(Continuation continuation);

    Object logout(Continuation continuation);

    Object refreshToken(Continuation continuation);

    Object updateDeviceSettings(DeviceSettingsResponse deviceSettingsResponse, boolean z, Continuation continuation);
}
