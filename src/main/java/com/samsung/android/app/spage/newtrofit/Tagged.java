package com.samsung.android.app.spage.newtrofit;

/**
 * Declares no members. TaggedValue is one implementation.
 */
public interface Tagged {
}
