package de.caldetix.yana.internal.ads;

import d.a.a_2;

import de.caldetix.yana.internal.utils.ListUtils;
import de.caldetix.yana.internal.utils.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import rx.c_2;

/**
 * Overlay ad positions for two streams, parsed from a string like "3,7,12;5,10". The part before
 * ";" is top news and the part after is my news.
 */
public abstract class OverlayAdFrequency {

    private static final int STREAM_COUNT = 2;

    private static final String STREAM_SEPARATOR = ";";

    private static final String POSITION_SEPARATOR = ",";

    /**
     * Returns the position of the overlay on the my news stream.
     *
     * @return List of integers marking positions for overlays on my news
     */
    public abstract List<Integer> myNews();

    /**
     * Returns the position of the overlay on the top news stream.
     *
     * @return List of integers marking positions for overlays on top news
     */
    public abstract List<Integer> topNews();

    /**
     * Malformed or invalid positions give empty lists rather than an exception.
     */
    public static OverlayAdFrequency create(final String frequencies) {

        Preconditions.checkNotNull(frequencies);

        return new AutoValue_OverlayAdFrequency.Builder()
                .topNews(getTopNews(frequencies))
                .myNews(getMyNews(frequencies))
                .build();
    }

    /**
     * Returns the position of the overlay on the top news stream.
     * If there is only one stream, then this stream is defined on top news
     *
     * @param frequencies frequencies themselves
     * @return List of integers marking positions for overlays on top news
     */
    private static List<Integer> getTopNews(final String frequencies) {
        return validateFrequencies(
                getNews(frequencies, FrequencyPosition.TOP_NEWS));
    }


    /**
     * Returns the position of the overlay on the my news stream.
     * If there is only one stream, then this instance returns an empty list
     *
     * @param frequencies frequencies themselves
     * @return List of integers marking positions for overlays on my news
     */

    private static List<Integer> getMyNews(final String frequencies) {
        return validateFrequencies(
                getNews(frequencies, FrequencyPosition.MY_NEWS));
    }

    private static List<Integer> getNews(final String frequencies,
                                         final FrequencyPosition position) {

        // split drops trailing empty strings, so "1,2;" yields one stream and my news stays empty.
        // ";5" yields two streams with empty top news.
        final String[] streams = frequencies.split(STREAM_SEPARATOR);

        // Stream index follows the FrequencyPosition ordinal, so TOP_NEWS must stay declared
        // first.
        if (streams.length == STREAM_COUNT) {
            return getNewsPositions(streams[position.ordinal()]);
        }

        // A single stream applies to top news only.
        if (streams.length == 1
                && position == FrequencyPosition.TOP_NEWS) {
            return getNewsPositions(streams[0]);
        }

        // Three or more streams leave both lists empty.
        return Collections.emptyList();
    }

    /**
     * A failing check replaces the whole list with an empty one, and the later checks pass on it.
     * For example, [3,0,5] becomes [].
     */
    private static List<Integer> validateFrequencies(
            final List<Integer> positions) {

        return Validation.create(positions)
                .onlyPositiveNumbers()
                .noDuplicates()
                .isInOrder()
                .get();
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> getNewsPositions(final String positions) {
        try {
            // An empty part gives an empty list without parsing. One non-integer entry empties the
            // whole part, e.g. "3,x", and so does a space as in "3, 5", because Integer.valueOf
            // does not trim.
            return !positions.isEmpty()
                    ? (List<Integer>) c_2.a(positions.split(POSITION_SEPARATOR))
                            .g(item -> Integer.valueOf((String) item)).l().k().b()
                    : Collections.emptyList();
        } catch (final NumberFormatException eNF) {
            a_2.b(eNF, "Couldn't parse frequencies: %s", positions);
            return Collections.emptyList();
        }
    }

    /**
     * Chainable checks on a position list. Each step returns either this instance or a new empty
     * Validation.
     */
    private static final class Validation {

        private final List<Integer> mPositions;

        private static Validation create(final List<Integer> positions) {
            return new Validation(positions);
        }

        private Validation(final List<Integer> positions) {
            mPositions = Preconditions.get(positions);
        }

        private Validation onlyPositiveNumbers() {
            return validate(
                    !ListUtils.find(mPositions,
                            integer -> integer.intValue() <= 0).isSome(),
                    "Only positive values (no zeros) are permitted");
        }

        private Validation noDuplicates() {
            // A set smaller than the list means some position repeats.
            return validate(new HashSet<>(mPositions).size()
                    == mPositions.size(),
                    "Duplicates in frequencies are not permitted");
        }

        private Validation isInOrder() {
            return validate(isInOrder(mPositions),
                    "Duplicates in frequencies are not permitted");
        }

        private static boolean isInOrder(final List<Integer> list) {
            // Starting at MIN_VALUE lets any first element pass. Equal neighbours also pass here,
            // and repeats are caught by noDuplicates.
            int previous = Integer.MIN_VALUE;

            for (final int current : list) {
                if (current < previous) {
                    return false;
                }

                previous = current;
            }

            return true;
        }

        private Validation validate(final boolean condition,
                                    final String error) {

            if (!condition) {
                a_2.d(error + ": " + mPositions);

                return new Validation(Collections.emptyList());
            }

            return this;
        }

        List<Integer> get() {
            // Returns a new ArrayList each time, detached from the validated list.
            return new ArrayList<>(mPositions);
        }
    }

    /**
     * Builder for OverlayAdFrequency instance.
     */
    public interface Builder {

        Builder topNews(List<Integer> topNews);

        Builder myNews(List<Integer> myNews);

        OverlayAdFrequency build();
    }

    private enum FrequencyPosition {
        TOP_NEWS,
        MY_NEWS
    }
}
