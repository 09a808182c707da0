package com.samsung.android.app.spage.news.data.adservice.repository

/**
 * The ads SDK's access keys (access key id, client key, CMP domain id and CMP group domain id), in
 * their protected form, that AdConsentRepositoryImpl hands the SDK. The keys are not in the tree:
 * each is empty here, and the ad server that the SDK calls is a stand-in (stubs/server).
 */
object AdRepositoryKeys {
    val encodedKey1 = ByteArray(0)
    val encodedKey2 = ByteArray(0)
    val encodedKey3 = ByteArray(0)
    val encodedKey4 = ByteArray(0)
}
