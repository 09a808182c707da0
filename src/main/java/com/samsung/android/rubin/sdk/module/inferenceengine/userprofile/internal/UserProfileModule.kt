package com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.internal

import android.content.BroadcastReceiver
import android.net.Uri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model.PeriodType
import com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model.UserProfile

/** Reads the user profiles that Runestone infers; one implementation a Runestone version. */
interface UserProfileModule {
    fun getUserProfiles(periodType: PeriodType): ApiResult<List<UserProfile>, CommonCode>

    fun getUserProfiles(category: String): ApiResult<List<UserProfile>, CommonCode>

    fun getUserProfiles(periodType: PeriodType, category: String): ApiResult<List<UserProfile>, CommonCode>

    fun getUserProfiles(category: String, projection: String): ApiResult<List<String>, CommonCode>

    fun getAllUserProfiles(): ApiResult<List<UserProfile>, CommonCode>

    fun getUris(): List<Uri>

    fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode>
}
