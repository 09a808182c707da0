/*
 * Describes a category as a Parcelable value with an id, supported languages, optional thumbnail
 * and parent, a weight, subcategories and translations. Both builder factories fill every
 * property, so build succeeds even when only an id is given. Selection is stored as the weight:
 * selected(true) writes 1 and selected(false) writes 0, and isSelected reads any positive weight
 * as selected.
 */
package de.caldetix.yana.internal.beans;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.TextUtils;
import de.caldetix.yana.internal.utils.option.Option;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.c_2;

@AutoValue
public abstract class Category implements Parcelable {

    /**
     * Built with an empty id and the defaults from builder(String), so its weight is 0 and it
     * reads as not selected.
     */
    public static final Category EMPTY = builder("").build();

    public abstract String id();

    public abstract Set<String> supportedLanguages();

    public abstract Option<String> thumbnail();

    public abstract Option<String> parent();

    public abstract float weight();

    public abstract Set<Category> subCategories();

    public abstract Set<Translation> translations();

    /**
     * A weight of 0.5 counts as selected, while 0 or any negative weight does not.
     */
    public boolean isSelected() {
        return weight() > 0;
    }

    public boolean isMainCategory() {
        // A missing parent is read as an empty string before the emptiness check, so no parent and
        // an empty parent value take the same path.
        return TextUtils.isEmpty(parent().orDefault(() -> "")) && TextUtils.isNotEmpty(id());
    }

    public static Builder builder(final String id) {
        return new $AutoValue_Category.Builder()
                .id(id).parent(Option.none())
                .thumbnail(Option.none())
                .weight(0)
                .supportedLanguages(Collections.emptySet())
                .subCategories(Collections.emptySet())
                .translations(Collections.emptySet());
    }

    public static Builder builder(final Category category) {
        return new $AutoValue_Category.Builder()
                .id(category.id()).thumbnail(category.thumbnail())
                .parent(category.parent())
                .weight(category.weight())
                .supportedLanguages(category.supportedLanguages())
                .subCategories(category.subCategories())
                .translations(category.translations());
    }

    @AutoValue.Builder
    public static abstract class Builder {

        public abstract Builder id(String id);

        public abstract Builder parent(Option<String> parent);

        public abstract Builder thumbnail(Option<String> thumbnail);

        public abstract Builder weight(float weight);

        public abstract Builder supportedLanguages(Set<String> supportedLanguages);

        public abstract Builder subCategories(Set<Category> subCategories);

        public Builder selected(final boolean selected) {
            return weight(selected ? 1 : 0);
        }

        /**
         * Copies into a HashSet, so duplicates collapse: ("en", "en", "de") gives two languages.
         */
        public Builder supportedLanguages(final String... supportedLanguages) {
            return supportedLanguages(new HashSet<>(Arrays.asList(supportedLanguages)));
        }

        public Builder subCategories(final Category... categories) {
            return subCategories(new HashSet<>(Arrays.asList(categories)));
        }

        public abstract Builder translations(Set<Translation> translations);

        public Builder subCategories(final Set<Category> categories, final Category category) {
            return subCategories(new HashSet<>(replaceInCategories(Preconditions.get(categories),
                    Preconditions.get(category))));
        }

        /**
         * The function passed in keeps each element unless its id equals the given category's id,
         * in which case that category takes its place; the caller then wraps the result in a new
         * HashSet.
         */
        private static List<Category> replaceInCategories(final Set<Category> categories,
                                                          final Category category) {
            return c_2.a(categories)
                    .g(cat -> cat.id().equals(category.id()) ? category : cat)
                    .l()
                    .k()
                    .b();
        }

        public abstract Category build();
    }
}
