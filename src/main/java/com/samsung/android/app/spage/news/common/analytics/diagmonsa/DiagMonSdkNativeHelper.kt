/*
 * Loading "native-lib" happens on first access to the object, before getSALTKey can be called.
 */
package com.samsung.android.app.spage.news.common.analytics.diagmonsa

internal object DiagMonSdkNativeHelper {
    init {
        System.loadLibrary("native-lib")
    }

    external fun getSALTKey(): CharArray
}
