/*
 * Lists the known note kinds, each with a string id equal to its constant name and two display
 * flags. Every constant shows its label, and only TRENDING_SOCIAL and LOCAL also show the
 * category.
 */
package de.caldetix.yana.internal.beans;

import de.caldetix.yana.internal.utils.ListUtils;
import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;

import java.util.Arrays;

public enum Notes {
    FUNNY("FUNNY", true, false),
    GOOD_TO_KNOW("GOOD_TO_KNOW", true, false),
    REAL_LIFE("REAL_LIFE", true, false),
    WTF("WTF", true, false),
    TRENDING_SOCIAL("TRENDING_SOCIAL", true, true),
    EDITORS_PICK("EDITORS_PICK", true, false),
    LOCAL("LOCAL", true, true);

    private final boolean labelVisible;
    private final boolean categoryVisible;
    private final String id;

    Notes(final String id,
          final boolean labelVisible,
          final boolean categoryVisible) {
        this.id = Preconditions.get(id);
        this.labelVisible = labelVisible;
        this.categoryVisible = categoryVisible;
    }

    public String getId() {
        return id;
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }

    public boolean isCategoryVisible() {
        return categoryVisible;
    }

    /**
     * Matching is exact and case-sensitive: "LOCAL" finds LOCAL, while "local" or a null value
     * matches no constant.
     */
    public static Option<Notes> getNoteByValue(final String value) {
        return ListUtils.find(Arrays.asList(Notes.values()), noteType -> noteType.getId().equals(value));
    }
}
