/*
 * Reads Focus Mode state from a content provider. queryFocusSetting returns the "value" column for
 * one key. isFocusModeOn reads "is_on". getFocusTargetApps reads "mode_id_of_using" as a mode id
 * and lists the package names stored for that mode. isCurrentAppFocused checks this app's package
 * against that list. Every path reads AppContextHolder.appContext, so it must be set before any
 * call.
 */
package com.samsung.android.app.spage.common.util

import android.content.ContentUris
import android.net.Uri
import android.widget.Toast
import androidx.core.net.toUri
import com.samsung.android.app.spage.common.ktx.packages.hasSigningCertificates
import com.samsung.android.app.spage.common.util.debug.DebugLog

/**
 * Helper for Focus Mode related functions.
 */
object FocusModeHelper {
    private val logger: DebugLog by lazy { createLogger() }

    private fun createLogger(): DebugLog =
        DebugLog().apply {
            tag = "FocusModeProvider"
        }

    /**
     * Appends "/key" to the base URI, so "is_on" queries persistenceFocusmode/is_on. Returns an
     * empty string when the query yields no cursor, when the cursor has no rows, or when a
     * SecurityException is thrown.
     */
    private fun queryFocusSetting(key: String): String {
        return try {
            val contentResolver = AppContextHolder.appContext.contentResolver
            val uri = "content://com.samsung.android.forest.db/persistenceFocusmode".toUri()
            val projection: Array<out String>? = null
            val selection: String? = null
            val selectionArgs: Array<out String>? = null
            val sortOrder: String? = null
            val queryUri = "$uri/$key"
            var focusModeValue = ""
            contentResolver
                .query(
                    queryUri.toUri(),
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder,
                )?.use { cursor ->
                    if (cursor.moveToNext()) {
                        val keyNameIndex = cursor.getColumnIndex("name")
                        val value = cursor.getString(keyNameIndex)
                        val valueIndex = cursor.getColumnIndex("value")
                        val valueData = cursor.getString(valueIndex)
                        logger.d(
                            "keyName : " +
                                "$value value : $valueData",
                        )
                        // Only the first row is read; any later rows are ignored.
                        focusModeValue = valueData
                    }
                }
            focusModeValue
        } catch (e: SecurityException) {
            // Returns an empty string either way. The toast is shown only when
            // hasSigningCertificates reports false for this package.
            logger.e("""This apk isn't including system app""")
            val context = AppContextHolder.appContext
            val packageManager = context.packageManager
            val packageName = context.packageName
            if (!packageManager.hasSigningCertificates(packageName)) {
                logger.e("""Not signed apk""")
                Toast
                    .makeText(
                        context,
                        """Don't install unsigned apk on the user binary""",
                        Toast.LENGTH_LONG,
                    ).show()
            }
            ""
        }
    }

    fun getFocusTargetApps(): List<String> {
        val focusModeOnValue = queryFocusSetting("mode_id_of_using")
        val exceptionList: ArrayList<String> = arrayListOf<String>()
        try {
            val contentResolver = AppContextHolder.appContext.contentResolver
            val uri = "content://com.samsung.android.forest.db/FocusTargetApps".toUri()
            val projection: Array<out String?>? = null
            val selection: String? = null
            val selectionArgs: Array<out String?>? = null
            val sortOrder: String? = null

            // A mode id of "3" queries FocusTargetApps/3. An empty value from queryFocusSetting
            // makes toLong throw NumberFormatException, which is an IllegalArgumentException. It
            // is caught below, so the returned list is empty.
            val queryUri: Uri = ContentUris.withAppendedId(uri, focusModeOnValue.toLong())
            contentResolver
                .query(
                    queryUri,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder,
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val appPkgNameIndex = cursor.getColumnIndex("appPkgName")
                        val appPkgNameValue = cursor.getString(appPkgNameIndex)
                        exceptionList.add(appPkgNameValue)
                    }
                }
        } catch (e: SecurityException) {
            logger.e("""This apk isn't including system app. It's fail to get an focus mode exception list $e""")
        } catch (e: IllegalArgumentException) {
            logger.e(e.toString())
        } catch (e: IllegalStateException) {
            logger.e("""IllegalStateException $e""")
        }
        // If an exception is caught partway through the rows, the names added before it are still
        // returned.
        return exceptionList.toList()
    }

    fun isFocusModeOn(): Boolean {
        val value = queryFocusSetting("is_on")
        // Only "true", in any case, gives true. The empty string returned on failure gives false.
        return value.toBoolean()
    }

    /**
     * Requires an exact package-name match. It is false when the target list is empty or could not
     * be read.
     */
    fun isCurrentAppFocused(): Boolean = getFocusTargetApps().any { it == AppContextHolder.appContext.packageName }
}
