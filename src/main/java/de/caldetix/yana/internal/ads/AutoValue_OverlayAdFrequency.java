/*
 * Immutable pair of integer lists, topNews and myNews, built through the nested Builder. Setters
 * can be called in any order, and build() then checks that both lists are present before calling
 * the private constructor. equals and hashCode work on list contents, so any OverlayAdFrequency
 * with equal lists matches this one.
 */
package de.caldetix.yana.internal.ads;

import java.util.List;

final class AutoValue_OverlayAdFrequency
        extends OverlayAdFrequency {

    private final List<Integer> topNews;

    private final List<Integer> myNews;

    private AutoValue_OverlayAdFrequency(
            final List<Integer> topNews,
            final List<Integer> myNews) {
        // The constructor repeats build()'s null checks so the non-null rule that equals and
        // hashCode rely on holds here as well.
        if (topNews == null) {
            throw new NullPointerException("Null topNews");
        }
        this.topNews = topNews;
        if (myNews == null) {
            throw new NullPointerException("Null myNews");
        }
        this.myNews = myNews;
    }

    @Override
    public List<Integer> topNews() {
        // Returns the stored list itself rather than a copy, so the caller and this instance share
        // the same list object.
        return topNews;
    }

    @Override
    public List<Integer> myNews() {
        return myNews;
    }

    @Override
    public String toString() {
        return "OverlayAdFrequency{"
                + "topNews=" + topNews + ", "
                + "myNews=" + myNews
                + "}";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Any OverlayAdFrequency can match, compared through its accessors; List.equals is
        // order-sensitive, so [2, 5] and [5, 2] are not equal.
        if (o instanceof OverlayAdFrequency) {
            final OverlayAdFrequency that = (OverlayAdFrequency) o;
            return this.topNews.equals(that.topNews())
                    && this.myNews.equals(that.myNews());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each field the hash is multiplied by 1000003 and then XORed with that field's hash,
        // so field order affects the result; int overflow simply wraps.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.topNews.hashCode();
        h$ *= 1000003;
        h$ ^= this.myNews.hashCode();
        return h$;
    }

    /**
     * Mutable builder whose fields start as null; build() names every field that is still null.
     */
    static final class Builder implements OverlayAdFrequency.Builder {

        private List<Integer> topNews;

        private List<Integer> myNews;

        Builder() {
        }

        /**
         * Copies both lists from an existing value, so build() succeeds without calling any
         * setter.
         */
        Builder(final OverlayAdFrequency source) {
            this.topNews = source.topNews();
            this.myNews = source.myNews();
        }

        @Override
        public OverlayAdFrequency.Builder topNews(final List<Integer> topNews) {
            // A null argument is accepted here and is only reported later, when build() runs.
            this.topNews = topNews;
            return this;
        }

        @Override
        public OverlayAdFrequency.Builder myNews(final List<Integer> myNews) {
            this.myNews = myNews;
            return this;
        }

        @Override
        public OverlayAdFrequency build() {
            if (this.topNews == null
                    || this.myNews == null) {
                // Collects each missing name in field order; if neither list was set the message
                // is "Missing required properties: topNews myNews".
                final StringBuilder sb = new StringBuilder();

                if (this.topNews == null) {
                    sb.append(" topNews");
                }
                if (this.myNews == null) {
                    sb.append(" myNews");
                }

                throw new IllegalStateException("Missing required properties:"
                        + sb);
            }
            return new AutoValue_OverlayAdFrequency(
                    this.topNews,
                    this.myNews);
        }
    }

}
