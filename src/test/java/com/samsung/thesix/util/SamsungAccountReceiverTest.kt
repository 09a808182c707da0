package com.samsung.thesix.util

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.samsung.thesix.TriviaAppActivity
import com.samsung.thesix.TriviaGlobal
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Signing out of the account drops the trivia game's signed-in user, whether the game is open or not. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SamsungAccountReceiverTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val signOut = Intent("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED")

    private fun signIn() {
        TriviaGlobal.accountInfo.apply {
            userId = "user-7"
            accessToken = "access"
            accessTokenExpiry = Instant.parse("2030-01-01T00:00:00Z")
            refreshToken = "refresh"
            refreshTokenExpiry = Instant.parse("2030-02-01T00:00:00Z")
        }
        TriviaGlobal.saveUserInfo()
        assertEquals(Result.success(true), TriviaGlobal.loadUserInfo())
    }

    @Test
    fun signOutForgetsTheGamesUserAndReopensAnOpenGame() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val intent = Intent(context, TriviaAppActivity::class.java).putExtra("client_id", "game-1")
        Robolectric.buildActivity(TriviaAppActivity::class.java, intent).setup().use { controller ->
            val opened = controller.get()
            signIn()

            SamsungAccountReceiver().onReceive(context, signOut)
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals("", TriviaGlobal.accountInfo.userId)
            assertNotEquals(Result.success(true), TriviaGlobal.loadUserInfo())
            assertNotSame(opened, controller.get())
        }

        // With the game closed, the stored user goes all the same.
        while (TriviaGlobal.getCurrentContext() != null) TriviaGlobal.updateContextStack(null)
        signIn()
        SamsungAccountReceiver().onReceive(context, signOut)
        assertNotEquals(Result.success(true), TriviaGlobal.loadUserInfo())
    }
}
