package de.caldetix.yana.internal.parsers.autovalue;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This class represents a collection of object's types supported by
 * the OptionTypeAdapter.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
/* package */final class ObjectType {
    /* package */ static final int NULL_VAL = 0;
    /* package */ static final int STRING_VAL = 1;
    /* package */ static final int SERIALIZABLE_VAL = 2;
    /* package */ static final int PARCELABLE_VAL = 3;
    /* package */ static final int BUNDLE_VAL = 4;
    /* package */ static final int LONG_VAL = 5;

    /* package */
    @IntDef({
        // OptionTypeAdapter writes and reads these numbers as parcel tags. Changing a value breaks
        // reading of parcels that were written with the old value.
        NULL_VAL,
        STRING_VAL,
        SERIALIZABLE_VAL,
        PARCELABLE_VAL,
        BUNDLE_VAL,
        LONG_VAL
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Type { }

    // This class holds only constants and cannot be instantiated.
    private ObjectType() { }
}
