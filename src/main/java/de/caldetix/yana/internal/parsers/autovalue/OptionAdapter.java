/*
 * Exposes Option parcelling as a public adapter that checks its arguments for null and then passes
 * both directions to one shared OptionTypeAdapter, which has no fields and so can be reused across
 * calls.
 */
package de.caldetix.yana.internal.parsers.autovalue;

import android.os.Parcel;

import com.ryanharter.auto.value.parcel.TypeAdapter;

import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;

/**
 * A OptionAdapter provides code for parcelling Optional object.
 */

public final class OptionAdapter implements TypeAdapter<Option> {

    /**
     * Created once when the class loads and shared by every OptionAdapter instance.
     */
    private static final TypeAdapter<Option> TYPE_ADAPTER = new OptionTypeAdapter();

    @Override
    public Option fromParcel(final Parcel in) {
        Preconditions.checkNotNull(in, "in cannot be null.");
        return TYPE_ADAPTER.fromParcel(Preconditions.get(in));
    }

    @Override
    public void toParcel(final Option value, final Parcel dest) {
        Preconditions.checkNotNull(value, "value cannot be null.");
        Preconditions.checkNotNull(dest, "dest cannot be null.");
        TYPE_ADAPTER.toParcel(value, dest);
    }
}
