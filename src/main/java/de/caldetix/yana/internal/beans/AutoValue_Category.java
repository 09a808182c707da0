/*
 * Parcelable category value. writeToParcel emits the id, parent, weight, thumbnail and then three
 * sets, and CREATOR reads them back in that order to rebuild the object through the constructor,
 * which forwards everything to the superclass. The Options go through OptionAdapter. All three
 * sets go through SetCategoryAdapter, even though they hold categories, translations and strings
 * respectively. The id and weight use Parcel's own string and float calls.
 */
package de.caldetix.yana.internal.beans;

import android.os.Parcel;
import android.os.Parcelable;

import de.caldetix.yana.internal.parsers.autovalue.OptionAdapter;
import de.caldetix.yana.internal.parsers.autovalue.SetCategoryAdapter;
import de.caldetix.yana.internal.utils.option.Option;

import java.util.Set;

final class AutoValue_Category extends $AutoValue_Category {

    public static final Parcelable.Creator<AutoValue_Category> CREATOR = new Parcelable.Creator<AutoValue_Category>() {
        @Override public AutoValue_Category createFromParcel(Parcel in) {
            OptionAdapter optionAdapter = new OptionAdapter();
            SetCategoryAdapter setCategoryAdapter = new SetCategoryAdapter();
            // Arguments are read left to right, so the three set reads land in subCategories,
            // translations and supportedLanguages only while writeToParcel keeps that same
            // sequence.
            return new AutoValue_Category(in.readString(),
                                          optionAdapter.fromParcel(in),
                                          in.readFloat(),
                                          optionAdapter.fromParcel(in),
                                          setCategoryAdapter.fromParcel(in),
                                          setCategoryAdapter.fromParcel(in),
                                          setCategoryAdapter.fromParcel(in));
        }

        @Override public AutoValue_Category[] newArray(int size) {
            return new AutoValue_Category[size];
        }
    };

    AutoValue_Category(
        String id,
        Option<String> parent,
        float weight,
        Option<String> thumbnail,
        Set<Category> subCategories,
        Set<Translation> translations,
        Set<String> supportedLanguages) {
        super(id,
              parent,
              weight,
              thumbnail,
              subCategories,
              translations,
              supportedLanguages);
    }

    /**
     * The order here must mirror createFromParcel; flags is ignored.
     */
    @Override public void writeToParcel(final Parcel dest, final int flags) {
        OptionAdapter optionAdapter = new OptionAdapter();
        SetCategoryAdapter setCategoryAdapter = new SetCategoryAdapter();
        dest.writeString(id());
        optionAdapter.toParcel(parent(),  dest);
        dest.writeFloat(weight());
        optionAdapter.toParcel(thumbnail(), dest);
        setCategoryAdapter.toParcel(subCategories(), dest);
        setCategoryAdapter.toParcel(translations(), dest);
        setCategoryAdapter.toParcel(supportedLanguages(), dest);
    }

    @Override public int describeContents() {
        return 0;
    }
}
