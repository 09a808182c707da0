/*
 * Captures the full generic type ContentResponse<LegalResponse> so that Gson can deserialize its
 * nested type argument.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.google.gson.reflect.TypeToken
import com.samsung.android.app.spage.news.domain.common.entity.ContentResponse
import com.samsung.android.app.spage.news.domain.config.entity.LegalResponse

internal class LegalResponseTypeToken : TypeToken<ContentResponse<LegalResponse>>()
