package com.samsung.android.app.spage.common.account

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SemsAccountDataSourceTest {
    @Test
    fun withoutTheAccountAgentTheProfileRequestEndsUnsuccessful() {
        val response = runBlocking {
            SemsAccountDataSource(ApplicationProvider.getApplicationContext()).requestAccessToken("client")
        }

        assertFalse(response.isSuccess)
    }
}
