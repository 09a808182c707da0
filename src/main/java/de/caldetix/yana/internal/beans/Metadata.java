/*
 * Wraps a JSON string as a Parcelable value; create runs a null check and then a non-empty check
 * on the string before building the instance.
 */
package de.caldetix.yana.internal.beans;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

import de.caldetix.yana.internal.utils.Preconditions;

@AutoValue
public abstract class Metadata implements Parcelable {

    /**
     * Creates metadata object.
     * @param json Json.
     * @return metadata bean.
     */
    public static Metadata create(final String json) {
        Preconditions.checkNotNull(json, "Json cannot be null.");

        Preconditions.checkArgument(!json.isEmpty(), " Json cannot be empty.");

        return new AutoValue_Metadata(json);
    }

    public abstract String json();
}
