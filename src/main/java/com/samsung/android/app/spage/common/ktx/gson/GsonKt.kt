package com.samsung.android.app.spage.common.ktx.gson

import com.google.gson.Gson

/**
 * Converts this object into a Json string representation.
 */
fun Any.toJson2(): String = Gson().toJson(this)
