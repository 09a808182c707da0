package com.samsung.android.app.spage.common.ktx.gson

import com.google.gson.reflect.TypeToken

/**
 * A TypeToken with [Any] type.
 */
class ObjectTypeToken : TypeToken<Any>()
