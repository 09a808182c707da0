package com.samsung.android.rubin.sdk

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.module.state.RunestoneStateApi
import com.samsung.android.rubin.sdk.module.state.model.RunestoneEnableCondition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RunestoneStateTest {
    class StateProvider : ContentProvider() {
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? =
            if (method == "getRubinState") {
                Bundle().apply {
                    putBoolean("isEnabledInSupportedApps", true)
                    putString("currentRubinState", "ACCOUNT_NOT_SIGNED_IN")
                }
            } else {
                null
            }

        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun theStateComesFromTheRunestoneProviderAndIsAnErrorWithoutIt() {
        assertTrue(RunestoneStateApi(app).runestoneState is ApiResult.ERROR)

        Robolectric.buildContentProvider(StateProvider::class.java)
            .create(ProviderInfo().apply { authority = "com.samsung.android.rubin.state" })
        val state = RunestoneStateApi(app).runestoneState.toSuccess().data

        assertEquals(true, state.isEnabledInSupportedApps)
        assertEquals(RunestoneEnableCondition.ACCOUNT_NOT_SIGNED_IN, state.currentRubinState)
    }

    @Test
    fun runestoneIsAvailableOnlyWhenItsAppIsInstalledAndEnabled() {
        assertFalse(RunestoneSDK.isRunestonePackageAvailable(app))

        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.samsung.android.rubin.app" })
        assertTrue(RunestoneSDK.isRunestonePackageAvailable(app))

        app.packageManager.setApplicationEnabledSetting(
            "com.samsung.android.rubin.app",
            android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER,
            0,
        )
        assertFalse(RunestoneSDK.isRunestonePackageAvailable(app))
    }
}
