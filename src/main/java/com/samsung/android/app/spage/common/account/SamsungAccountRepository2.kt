/*
 * Watches two profile provider URIs and, after a quiet period, calls the inherited
 * observeAccountChange. The init block registers one ContentObserver per URI, each bound to a
 * Handler on the main looper. Each observer debounces its own changes with a coroutine launched in
 * the inherited coroutineScope. The two observers debounce independently, so changes on both URIs
 * can lead to two calls. A SecurityException during registration is caught and logged together
 * with whether a given package is enabled.
 */
package com.samsung.android.app.spage.common.account

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.samsung.android.app.spage.common.util.debug.DebugLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Account repository that watches the Samsung profile provider for changes.
 *
 * @param context application context.
 */
class SamsungAccountRepository2(
    context: Context,
    requestInfoProvider: AccountInfo
) : SamsungAccountRepositoryImpl(context, requestInfoProvider) {

    private val context = context
    private val contentResolver: ContentResolver = context.contentResolver

    private var singleObserver: ContentObserver? = null
    private var multiObserver: ContentObserver? = null

    private val logTag by lazy {
        createLogTag()
    }

    init {
        logTag.i("onInit")
        // Registration runs in order, so a SecurityException from the single URI skips the multi
        // URI and leaves both observer fields null; notifyForDescendants is true, so changes to
        // URIs below each one also fire.
        try {
            if (singleObserver == null) {
                createObserver { selfChange: Boolean ->
                    handleSingleChange(
                        selfChange
                    )
                }.run {
                    contentResolver.registerContentObserver(
                        ProfileUris.getSingleProfileUri(),
                        true, this
                    )
                    singleObserver = this
                }
            }
            if (multiObserver == null) {
                createObserver { selfChange: Boolean -> handleMultiChange(selfChange) }.run {
                    contentResolver.registerContentObserver(
                        ProfileUris.getMultiProfileUri(),
                        true, this
                    )
                    multiObserver = this
                }
            }
        } catch (e: SecurityException) {
            logTag.e("SecurityException It would be factory OS binary $e")
            logTag.e("Is there samsung account apk? ${isPackageEnabled(context.packageManager, "com.osp.app.signin")} ")
        }
    }

    private fun createLogTag(): DebugLog {
        return DebugLog().apply {
            tag = "SamsungAccountRepositoryQos"
        }
    }

    private fun handleSingleChange(selfChange: Boolean) {
        logTag.d("singleContentObserver")
        observeAccountChange()
    }

    private fun handleMultiChange(selfChange: Boolean) {
        logTag.d("multiContentObserver")
        observeAccountChange()
    }

    private fun createObserver(changeEvent: (Boolean) -> Unit): ContentObserver {
        return object : ContentObserver(Handler(Looper.getMainLooper())) {

            /**
             * Holds the pending delayed call for this observer only; onChange is delivered through
             * the main-looper Handler passed to the ContentObserver constructor.
             */
            var job: kotlinx.coroutines.Job? = null

            override fun onChange(selfChange: Boolean) {
                //Do Debouncing because multiple data are changed.
                job?.cancel()
                // A change 2 s after the previous one cancels the pending job and restarts the
                // 5000 ms wait, so changes spaced under 5 s apart yield one changeEvent, 5 s after
                // the last change, carrying that last change's selfChange.
                job = coroutineScope.launch {
                    delay(5000L)
                    changeEvent.invoke(selfChange)
                }
            }
        }
    }

    private fun getPackageInfoCompat(
        packageManager: PackageManager,
        packageName: String,
        flags: Int
    ): PackageInfo {
        // From API 33 the PackageInfoFlags overload is used; older versions take the int flags
        // directly.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(flags.toLong())
            )
        } else {
            packageManager.getPackageInfo(packageName, flags)
        }
    }

    private fun isPackageEnabled(packageManager: PackageManager, packageName: String): Boolean {
        return try {
            val packageInfo = getPackageInfoCompat(
                packageManager, packageName,
                PackageManager.GET_META_DATA
            )
            // Returns false when the package is not found or when its applicationInfo is null.
            packageInfo.applicationInfo?.enabled ?: false
        } catch (ex: PackageManager.NameNotFoundException) {
            logTag.e("package not available : $packageName")
            false
        }
    }
}
