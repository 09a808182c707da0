/*
 * Supplies the query parameters added to news service requests by copying values from the injected
 * NewsParams under short keys and logging the resulting map at debug level.
 */
package com.samsung.android.app.spage.news.data.api.news

import com.samsung.android.app.spage.newtrofit.model.QueryProvider
import okhttp3.Request

class GlobalQueryInterceptor(
    private val pm: NewsParams,
) : QueryProvider {

    override fun getQueryParams(request: Request): Map<String, String> {
        // A new map is built on each call, so getter-backed values such as edition or language
        // reflect their state at request time.
        val params = HashMap<String, String>()
        params["ccc"] = pm.deviceModel
        params["scc"] = pm.salesCode
        params["ncc"] = pm.language
        params["mcc"] = pm.carrier
        params["oc"] = pm.countryCode
        params["vs"] = pm.appVersionName
        params["lo"] = pm.osVersion
        params["mo"] = pm.deviceKey
        params["dt"] = pm.deviceType.toString()
        params["ed"] = pm.edition

        NewsApiConfig.newsLogger.d("NewsSvcApi global queries: $params")

        return params
    }
}
