/*
 * Gson type token describing Any, for JSON without a concrete target type.
 */
package com.samsung.android.app.spage.news.data.minipage.datasource

import com.google.gson.reflect.TypeToken

class ObjectTypeToken: TypeToken<Any>()
