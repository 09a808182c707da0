/*
 * Treats every broadcast it receives as a sign-out. It clears the global user info; if that
 * returns false and a context is present, it blanks the stored "user-info-key" value instead. In
 * every case it then recreates the activity.
 */
package com.samsung.thesix.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.samsung.thesix.TriviaGlobal
import com.samsung.thesix.TriviaStorage

class SamsungAccountReceiver : BroadcastReceiver() {

    private val tag = "NCD.Trivia.SamsungAccountReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.w(tag, "* onReceive " + intent?.action)
        Log.w(tag, "* User signed out of Samsung Account - Clearing data")
        if (TriviaGlobal.clearUserInfo()) {
            Log.w(tag, "* clearUserInfoStorage")
        } else context?.let {
            TriviaStorage(context = it).putSecureValue("user-info-key", "")
            Log.w(tag, "* Trivia storage cleared")
        }
        TriviaGlobal.recreateActivity()
    }
}
