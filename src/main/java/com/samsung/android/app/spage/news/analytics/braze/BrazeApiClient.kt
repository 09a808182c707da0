/*
 * Concrete Braze repository that passes its api to AbstractBrazeWebApi and keeps the default IO
 * dispatcher.
 */
package com.samsung.android.app.spage.news.analytics.braze

class BrazeApiClient(
    val api: BrazeUserApi,
) : AbstractBrazeWebApi(api)
