/*
 * Subclassing Gson's TypeToken captures the type Any? for runtime use.
 */
package com.samsung.android.app.spage.newtrofit

internal class ObjectTypeToken : com.google.gson.reflect.TypeToken<Any?>()
