/*
 * Captures the generic type List<SamsungAccountConsentData> so that Gson can deserialize a JSON
 * array into that list.
 */
package com.samsung.android.app.spage.news.data.adservice.repository

import com.google.gson.reflect.TypeToken
import com.samsung.android.app.spage.common.account.SamsungAccountConsentData

internal class SamsungAccountConsentDataListType :
    TypeToken<List<SamsungAccountConsentData>>() {}
