package com.samsung.android.rubin.sdk.module.inferenceengine.userprofile

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.internal.UserProfileModule
import com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.internal.V15UserProfileModule

/** The user profiles that Runestone infers, read from its user profile provider. */
class RunestoneUserProfileApi(context: Context) : UserProfileModule by V15UserProfileModule() {
    init {
        RunestoneSdkSL.addSingleton(context.applicationContext, Context::class.java)
    }
}
