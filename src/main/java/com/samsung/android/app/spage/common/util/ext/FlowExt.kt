package com.samsung.android.app.spage.common.util.ext

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

/**
 * Flow error handler: rethrows anything but an IOException and emits empty preferences on an
 * IOException. Any other throwable propagates unchanged, checked ones included.
 */
suspend fun FlowCollector<Preferences>.catchIoExceptions(exception: Throwable) {
    if (exception !is IOException) {
        throw exception
    }
    emit(emptyPreferences())
}
