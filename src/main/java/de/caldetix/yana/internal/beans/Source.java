package de.caldetix.yana.internal.beans;

import android.support.annotation.NonNull;

import com.google.auto.value.AutoValue;

/**
 * Bean object for a source.
 * <p/>
 * Implements the {@link Comparable} interface so that sources can be ordered
 * by their name, ignoring case.
 */
@SuppressWarnings("PMD")
@AutoValue
public abstract class Source implements Comparable<Source> {
    @SuppressWarnings("unused")
    public Source() {
    }

    /**
     * The source of the article.
     *
     * @return the source.
     */
    public abstract String source();

    /**
     * The source id of the article.
     *
     * @return the source id.
     */
    public abstract String sourceId();

    /**
     * The database id
     */
    private long mDatabaseId;

    /**
     * Not an AutoValue property, so the generated equals(), hashCode() and toString() ignore it.
     * Two sources that differ only in database id are equal.
     */
    public long databaseId() {
        return mDatabaseId;
    }

    /**
     * Creates an source with the given values.
     *
     * @param source   a non-{@code null} string representing the source.
     * @param sourceId a non-{@code null} string representing the source id.
     * @return a {@link Source}, never {@code null}.
     */
    public static Source create(final String source, final String sourceId) {
        return builder(source, sourceId).build();
    }

    /**
     * Every new builder starts with database id 0 until databaseId() is called.
     */
    public static Builder builder(final String source, final String sourceId) {
        return new AutoValue_Source.Builder()
                .databaseId(0)
                .source(source)
                .sourceId(sourceId);
    }

    /**
     * Copies only source and sourceId. The database id of the given source is not carried over and
     * starts at 0.
     */
    public static Builder builder(Source source) {
        return new AutoValue_Source.Builder()
                .databaseId(0)
                .source(source.source())
                .sourceId(source.sourceId());
    }

    /**
     * Compares this object to the specified object to determine their relative order based on the
     * source
     *
     * @param another the object to compare to this instance.
     * @return a negative integer if this instance is less than {@code another}; a positive
     * integer if this instance is greater than {@code another}; 0 if this instance has the
     * same order as {@code another}.
     * @throws ClassCastException if {@code another} cannot be converted into something
     *                            comparable to {@code this} instance.
     */
    @Override
    public int compareTo(@NonNull final Source another) {
        // Orders by source() alone, ignoring case. Sources whose names differ only in case, or
        // whose sourceIds differ, compare as 0 even though equals() tells them apart.
        return source().compareToIgnoreCase(another.source());
    }

    @AutoValue.Builder
    @SuppressWarnings("PMD")
    public abstract static class Builder {
        /**
         * Held here because the generated constructor only receives the abstract properties.
         */
        private long mDatabaseId;

        @SuppressWarnings("unused")
        protected Builder() {
        }

        public Builder databaseId(final long databaseId) {
            mDatabaseId = databaseId;
            return this;
        }

        public abstract Builder source(final String source);
        public abstract Builder sourceId(final String sourceId);

        abstract Source autoBuild();

        public Source build() {
            final Source source = autoBuild();
            // The id is set on the fresh instance after autoBuild(), before anyone else can see
            // it.
            source.mDatabaseId = mDatabaseId;
            return source;
        }
    }
}
