/*
 * Captures the same ResponseJson<Any?> type as ResponseJsonObjectToken, but as a distinct class.
 */
package com.samsung.android.app.spage.newtrofit

internal class ResponseJsonObjectTokenAlt : com.google.gson.reflect.TypeToken<ResponseJson<Any?>>()
