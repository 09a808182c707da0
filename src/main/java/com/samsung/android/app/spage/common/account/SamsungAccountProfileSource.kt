/*
 * Reads an account profile row from a content provider into a ProfileResponse as this
 * AccountTokenProvider's result. requestAccessToken queries the provider and lets fillProfile copy
 * the name, nickname and gender columns from the first row, then logs the profile. Four exception
 * types are caught and logged instead of thrown, so the caller always gets a ProfileResponse back,
 * filled or not.
 */
package com.samsung.android.app.spage.common.account

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2

class SamsungAccountProfileSource(
    private val context: Context,
) : AccountTokenProvider {
    private val logger by lazy {
        DebugLog().apply {
            tag = "SamsungAccountDataSourceQos"
        }
    }

    override suspend fun requestAccessToken(accountId: String): ProfileResponse {
        val profile = ProfileResponse()
        val uri: Uri =
            Uri.parse("content://com.samsung.android.mobileservice.profileProvider/new_profile_single")
        val projection = arrayOf(
            "account_given_name",
            "account_family_name",
            "account_nickname",
            "account_gender",
            "account_year",
            "account_month",
            "account_day"
        )
        try {
            // use closes the cursor on every exit path; a null or empty cursor returns from the
            // block and leaves profile as constructed.
            context.contentResolver.query(uri, projection, null, null, null).use { cursor ->
                if (cursor == null || cursor.count == 0) return@use
                if (cursor.moveToFirst()) {
                    fillProfile(profile, cursor)
                    Log.d(logger.tag, logger.prefix + LogUtils2.format("account profile: ${DebugLog.toLogString(profile)}", 0))
                }
            }
        } catch (e: NullPointerException) {
            Log.e(logger.tag, logger.prefix + LogUtils2.format("temporary database init error + $e", 0))
        } catch (se: SecurityException) {
            Log.e(logger.tag, logger.prefix + LogUtils2.format("This apk isn't including system app. It's fail to get an account information $se", 0))
        } catch (iae: IllegalArgumentException) {
            Log.e(logger.tag, logger.prefix + LogUtils2.format("$iae", 0))
        } catch (ise: IllegalStateException) {
            Log.e(logger.tag, logger.prefix + LogUtils2.format("Samsung account synced is not yet. IllegalStateException $ise", 0))
        }
        // Also reached after a caught exception, so the caller gets only the fields set before the
        // failure.
        return profile
    }

    /**
     * Each column is copied only when getColumnIndex finds it (index 0 or more), so a column the
     * provider omits leaves that field at its default; the year, month and day columns are queried
     * but not copied here.
     */
    private fun fillProfile(profile: ProfileResponse, cursor: Cursor) {
        var index = cursor.getColumnIndex("account_given_name")
        if (index > -1) {
            profile.givenName = cursor.getString(index)
        }

        index = cursor.getColumnIndex("account_family_name")
        if (index > -1) {
            profile.familyName = cursor.getString(index)
        }

        index = cursor.getColumnIndex("account_nickname")
        if (index > -1) {
            profile.nickName = cursor.getString(index)
        }

        index = cursor.getColumnIndex("account_gender")
        if (index > -1) {
            profile.gender = cursor.getString(index)
        }

        // error is cleared only once a row was read, so an empty or failed query leaves error as
        // ProfileResponse set it.
        profile.error = null
    }
}
