/*
 * Immutable triple of category, language and translation strings that is also Parcelable;
 * instances come from the Builder returned by builder(), which creates a new
 * $AutoValue_Translation.Builder each call.
 */
package de.caldetix.yana.internal.beans;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Translation implements Parcelable {
    public abstract String category();
    public abstract String language();
    public abstract String translation();

    @AutoValue.Builder
    public interface Builder {
        Builder category(String category);
        Builder language(String language);
        Builder translation(String translation);

        Translation build();
    }

    public static Builder builder() {
        return new $AutoValue_Translation.Builder();
    }
}
