/*
 * Gson TypeToken subclass capturing ResponseJson<Any>, keeping the generic argument at runtime.
 */
package com.samsung.android.app.spage.newtrofit

import com.google.gson.reflect.TypeToken

class ResponseJsonTypeToken2 : TypeToken<ResponseJson<Any>>()
