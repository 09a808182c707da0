package com.samsung.thesix

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TriviaGlobalTest {
    @Test
    fun theAccountReadsBackOnlyUnderTheKeyItWasSavedWith() {
        TriviaGlobal.encryptionKey = "client-1"
        TriviaGlobal.init(ApplicationProvider.getApplicationContext())
        TriviaGlobal.accountInfo.apply {
            userId = "user-7"
            accessToken = "access"
            accessTokenExpiry = Instant.parse("2030-01-01T00:00:00Z")
            refreshToken = "refresh"
            refreshTokenExpiry = Instant.parse("2030-02-01T00:00:00Z")
        }
        TriviaGlobal.saveUserInfo()
        TriviaGlobal.accountInfo.userId = ""

        assertEquals(Result.success(true), TriviaGlobal.loadUserInfo())
        assertEquals("user-7", TriviaGlobal.accountInfo.userId)
        assertEquals(Instant.parse("2030-02-01T00:00:00Z"), TriviaGlobal.accountInfo.tokenExpiry)

        TriviaGlobal.encryptionKey = "client-2"
        assertTrue(TriviaGlobal.loadUserInfo().isFailure)
        TriviaGlobal.reset()
    }
}
