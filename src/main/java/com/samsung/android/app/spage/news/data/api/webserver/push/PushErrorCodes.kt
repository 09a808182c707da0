package com.samsung.android.app.spage.news.data.api.webserver.push

/**
 * The push-device service's error codes by HTTP status: the code in the error body that goes with
 * each status.
 */
object PushErrorCodes {
    val errorCodeMap: Map<Int, Int> =
        mapOf(
            // UUID_ALREADY_EXIST: the device is registered already.
            400 to 4001,
            // NOT_FOUND_DEVICE: no device is registered under the uuid.
            404 to 4004,
        )
}
