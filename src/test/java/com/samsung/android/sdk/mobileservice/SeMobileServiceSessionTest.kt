package com.samsung.android.sdk.mobileservice

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeMobileServiceSessionTest {
    @Test
    fun connectingWithoutTheAgentFailsAtOnceWithItsCause() {
        val failures = mutableListOf<Int>()
        val session = SeMobileServiceSession.Builder(
            ApplicationProvider.getApplicationContext(),
            object : SeMobileServiceSession.ConnectListener {
                override fun onSuccess(serviceVersions: HashMap<String, Int>, allSupported: Boolean) = Unit

                override fun onFailure(errorCode: Int) {
                    failures += errorCode
                }
            },
        ).addService("ProfileService").build()

        session.connect()

        assertEquals(listOf(SessionErrorCode.CAUSE_AGENT_NOT_INSTALLED.code), failures)
    }
}
