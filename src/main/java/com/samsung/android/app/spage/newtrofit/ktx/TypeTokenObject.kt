/*
 * Gson TypeToken subclass fixed to Any, capturing that type when instantiated.
 */
package com.samsung.android.app.spage.newtrofit.ktx

import com.google.gson.reflect.TypeToken

internal class TypeTokenObject : TypeToken<Any>()
