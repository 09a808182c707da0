package com.samsung.android.app.spage.newtrofit

/**
 * Wraps one value. Null is accepted and stored as given.
 */
class TaggedValue(@JvmField val value: Any?) : Tagged
