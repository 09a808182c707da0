package com.samsung.android.app.spage.common.ktx.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * A Kotlin friendly way to 'cast' [MutableLiveData] to [LiveData].
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <T> MutableLiveData<T>.asMutable(): LiveData<T> = this
