/*
 * Loads the country table from a bundled JSON asset into memory on the first lookup. It then maps
 * a mobile country code to its ISO3 code.
 */
package com.samsung.android.app.spage.common.account.util

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader
import org.json.JSONObject

object CountryInfoRepository {
    /**
     * An empty list means nothing is loaded yet. It also stays empty after a failed load, so every
     * later lookup retries reading the asset.
     */
    private var countryInfoList: List<CountryInfo> = emptyList()

    fun getIso3CodeByMobileCode(
        context: Context?,
        mobileCountryCode: String?,
    ): String {
        if (mobileCountryCode == null) return ""

        if (context == null) return ""

        if (countryInfoList.isEmpty()) {
            loadCountryInfo(context)
        }

        // The first entry with an exactly equal code wins. No match returns an empty string, the
        // same as null inputs.
        return countryInfoList
            .find {
                it.mobileCountryCode == mobileCountryCode
            }?.countryCodeIso3 ?: ""
    }

    fun loadCountryInfo(context: Context) {
        try {
            val jsonString =
                BufferedReader(InputStreamReader(context.assets.open("countryInfoList.json")))
                    .use { it.readText() }

            val jsonObject = JSONObject(jsonString)
            // Expects an object under countryInfoList holding a countryInfo array of objects with
            // four string fields. A missing field throws and is caught below.
            val countryInfoListObject = jsonObject.getJSONObject("countryInfoList")
            val countryInfoArray = countryInfoListObject.getJSONArray("countryInfo")

            val list = mutableListOf<CountryInfo>()
            for (i in 0 until countryInfoArray.length()) {
                val countryObject = countryInfoArray.getJSONObject(i)
                val countryInfo =
                    CountryInfo(
                        countryCodeIso2 = countryObject.getString("countryCodeIso2"),
                        countryCodeIso3 = countryObject.getString("countryCodeIso3"),
                        countryName = countryObject.getString("countryName"),
                        mobileCountryCode = countryObject.getString("mobileCountryCode"),
                    )
                list.add(countryInfo)
            }
            // The list is assigned only after every entry parses, so one bad entry leaves the
            // previous list in place.
            countryInfoList = list
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
