/*
 * Immutable pair of an article id and a label with a flag marking it new, usable as a set or map
 * key through value-based equals and hashCode.
 */
package de.caldetix.yana.internal.beans;

import de.caldetix.yana.internal.utils.Preconditions;

public final class SelectedArticle {

    private final boolean mIsNew;
    private final String mId;
    private final String mLabel;

    private SelectedArticle(final String id, final String label, final boolean isNew) {
        this.mId = Preconditions.get(id);
        this.mLabel = label;
        this.mIsNew = isNew;
    }

    public static SelectedArticle create(final String id, final String label, final boolean isNew) {
        return new SelectedArticle(id, label, isNew);
    }

    public static SelectedArticle from(final Article article, final String label, final boolean isNew) {
        return new SelectedArticle(Preconditions.get(article).id(), label, isNew);
    }

    public String getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    public boolean isNew() {
        return mIsNew;
    }

    @Override
    public boolean equals(final Object o) {
        // Since && binds tighter than ||, the field checks run only when the other object is
        // non-null and of the same class; the label may be null and is compared null-safely.
        return (this == o) || !(o == null || getClass() != o.getClass())
                && mIsNew == ((SelectedArticle) o).mIsNew
                && mId.equals(((SelectedArticle) o).mId)
                && (mLabel != null ? mLabel.equals(((SelectedArticle) o).mLabel) : ((SelectedArticle) o).mLabel == null);
    }

    @Override
    public int hashCode() {
        // For an id hash h, a null label and isNew true, the result is (31 * h + 0) * 31 + 1, that
        // is 961 * h + 1.
        int result = mId.hashCode();
        result = 31 * result + (mLabel != null ? mLabel.hashCode() : 0);
        result = 31 * result + (mIsNew ? 1 : 0);
        return result;
    }
}
