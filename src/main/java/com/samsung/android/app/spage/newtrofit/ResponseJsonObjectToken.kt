/*
 * Subclassing Gson's TypeToken captures ResponseJson<Any?> as a runtime generic type.
 */
package com.samsung.android.app.spage.newtrofit

internal class ResponseJsonObjectToken : com.google.gson.reflect.TypeToken<ResponseJson<Any?>>()
