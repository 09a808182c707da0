package com.samsung.android.app.spage.newtrofit;

/**
 * Wraps one value. Null is accepted and stored as given.
 */
public final class TaggedValue implements Tagged {
    public final Object value;

    public TaggedValue(Object value) {
        this.value = value;
    }
}
