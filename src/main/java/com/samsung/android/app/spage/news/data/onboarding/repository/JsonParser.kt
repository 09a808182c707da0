/*
 * Parses a JSON string into a ContentResponse of LegalResponse with Gson. It uses a type token so
 * the nested generic argument is kept. Invoking the object does the same as parseLegal.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.google.gson.Gson
import com.samsung.android.app.spage.news.domain.common.entity.ContentResponse
import com.samsung.android.app.spage.news.domain.config.entity.LegalResponse

internal object JsonParser : (String) -> ContentResponse<LegalResponse>? {
    /**
     * A new Gson instance is built on every call.
     */
    fun parseLegal(json: String) = Gson().fromJson<ContentResponse<LegalResponse>>(
        json,
        LegalResponseTypeToken().type
    )

    override fun invoke(json: String) = parseLegal(json)
}
