package de.caldetix.yana.internal.utils;

import de.caldetix.yana.internal.utils.option.Option;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.c.f;

/**
 * Provides different list utilities that can be used for {@link java.util.List}
 * or {@link Collection} objects.
 */
@SuppressWarnings({
        "checkstyle:designforextension",
        "checkstyle:hideutilityclassconstructor"
})
public final class ListUtils {

    private ListUtils() {
        // noop
    }

    /**
     * Provides an item from an arbitrary point in the list of items.
     *
     * @param items Please provide a non null reference of the {@link List} of items.
     * @param index The index of the item in the list.
     * @param <T> The type of the items in the list.
     * @return Returns an {@link Option} object with the object found. If the index
     * is out of bounds, {@link Option#NONE} is returned.
     */
    private static <T> Option<T> get(final List<T> items, final int index) {

        Preconditions.checkNotNull(items, "List cannot be null.");

        // Both bounds are checked, so a negative or too-large index yields NONE instead of
        // IndexOutOfBoundsException; size 3 accepts only 0..2.
        return items.size() > index && index >= 0
                ? Option.ofObj(items.get(index))
                : Option.NONE;
    }

    /**
     * Provides an item from an arbitrary point in the list of items.
     *
     * @param items
     *        Please provide a non null reference of the {@link Collection}
     *        of items.
     * @param index
     *        The index of the item in the list.
     * @param <T>
     *        The type of the items in the list.
     * @return Returns an {@link Option} object with the object found. If the
     * index is out of bounds, a none option is returned.
     */
    public static <T> Option<T> get(final Collection<T> items, final int index) {
        Preconditions.checkNotNull(items, "List cannot be null.");

        // It is assumed to be a list. We simply cast it.
        if (items instanceof List) {
            // Lists use direct index access; other collections are walked below.
            return get((List<T>)items, index);
        }

        // Positions are counted in iteration order, so for a set the result depends on that order.
        // A negative index never matches, and an index past the end runs out the loop; both give
        // none.
        int i = 0;
        for (T item : items) {
            if (i++ == index) {
                return Option.ofObj(item);
            }
        }

        // None found!
        return Option.none();
    }

    /**
     * Provides the first item of a given list.
     *
     * @param items
     *        Please provide the non null list of items.
     * @param <T>
     *        The type of items in the list.
     * @return Returns an option of type T. If the list is null then an exception
     * will be thrown, if the list is empty, {@link Option#NONE} will
     * be returned, otherwise an option object with item found will be the
     * result.
     */
    private static <T> Option<T> first(final List<T> items) {
        Preconditions.checkNotNull(items, "List cannot be null.");
        // An empty list gives NONE through the bounds check in get.
        return get(items, 0);
    }

    /**
     * Provides the first item of a given collection.
     *
     * @param items
     *        Please provide the non null collection of items.
     * @param <T>
     *        The type of items in the list.
     * @return Returns an option of type T. If the list is null then an exception
     * will be thrown, if the list is empty, {@link Option#NONE} will
     * be returned, otherwise an option object with item found will be the
     * result.
     */
    public static <T> Option<T> first(final Collection<T> items) {
        if (Preconditions.get(items) instanceof List) {
            return first((List<T>)items);
        } else {
            // Checked first because iterator().next() on an empty collection throws
            // NoSuchElementException. The element taken is the first in iteration order, which for
            // a HashSet is not fixed.
            if (items.isEmpty()) {
                return Option.none();
            } else {
                return Option.ofObj(items.iterator().next());
            }
        }
    }

    /**
     * Provides the last item from the list of items.
     *
     * @param items
     *        Please provide a valid list object.
     * @param <T>
     *        The type of items in the list.
     * @return Returns an option object with the last object found in the list.
     * When the list is null the function throws an argument null exception, if
     * the list is empty, it will return {@link Option#NONE} object, otherwise
     * it will return the last item of the list.
     */
    private static <T> Option<T> last(final List<T> items) {
        Preconditions.checkNotNull(items, "List cannot be null.");
        // For an empty list this asks for index -1, which the bounds check in get turns into NONE.
        return get(items, items.size() - 1);
    }

    /**
     * Provides the last item from the collection of items.
     *
     * @param items
     *        Please provide a valid collection object.
     * @param <T>
     *        The type of items in the collection.
     * @return Returns an option object with the last object found in the list.
     * When the list is null the function throws an argument null exception, if
     * the list is empty, it will return {@link Option#NONE} object, otherwise
     * it will return the last item of the list.
     */
    public static <T> Option<T> last(final Collection<T> items) {
        // Lists read the last slot directly. Other collections are walked to the end, one full
        // pass over all elements.
        return Preconditions.get(items) instanceof List
                ? last((List<T>)items)
                : Option.ofObj(findLast(items));
    }

    private static <T> T findLast(final Collection<T> items) {
        // Stays null for an empty collection. A null last element gives the same result, so the
        // two cases cannot be told apart.
        T lastElement = null;
        for (T element : items) {
            lastElement = element;
        }

        return lastElement;
    }

    /**
     * Checks if the list contains an element based on the
     * predicate provided.
     *
     * @param items
     *        The list of items.
     * @param predicate
     *        A predicate function to find the item in the list.
     * @param <T>
     *        The type of items in the list.
     * @return Returns an option object with the item found in the list
     * or {@link Option#NONE} if none found.
     */
    @SuppressWarnings("all")
    public static <T> Option<T> find(
            final Collection<T> items, final f<T, Boolean> predicate) {

        Preconditions.checkNotNull(items, "List cannot be null.");
        Preconditions.checkNotNull(predicate, "Predicate cannot be null.");

        for (T item : items) {
            // The first match in iteration order wins and the scan stops there. The predicate's
            // result is unboxed, so a null return throws NullPointerException.
            if (predicate.call(item)) {
                return Option.ofObj(item);
            }
        }

        return Option.none();
    }

    /**
     * Checks if the list contains an element based on the
     * predicate provided and returns the index.
     *
     * @param items
     *        The list of items.
     * @param predicate
     *        A predicate function to find the item in the list.
     * @param <T>
     *        The type of items in the list.
     * @return Returns an option object with the index where the item is found
     * or {@link Option#NONE} if none found.
     */
    public static <T> Option<Integer> findIndex(
            final Collection<T> items, final f<T, Boolean> predicate) {

        // The index counts iteration steps from 0: for [a, b, c] and a predicate matching b the
        // result is 1.
        int i = 0;
        for (T item : items) {
            if (predicate.call(item)) {
                return Option.ofObj(i);
            }
            i++;
        }

        return Option.none();
    }

    /**
     * Compares two collections item by item in their iteration order.
     *
     * @param a
     *        The first list.
     * @param b
     *        The second list.
     * @param <T>
     *        The type of the elements inside a and b.
     * @return Returns true iff both lists contain exactly the cnt of same items
     * with exactly the same order.
     */
    public static <T> boolean areEqual(final Collection<T> a, final Collection<T> b) {

        Preconditions.checkNotNull(a, "First list cannot be null.");
        Preconditions.checkNotNull(b, "Second list cannot be null.");

        // Sizes are compared first so the loop below never calls bi.next() past the end of b.
        if (a.size() != b.size()) {
            return false;
        }

        Iterator<T> ai = a.iterator();
        Iterator<T> bi = b.iterator();

        while (ai.hasNext()) {
            // Order matters: [1, 2] and [2, 1] are unequal. Elements are compared with equals on
            // the element from a, so a null element in a throws NullPointerException.
            if (!ai.next().equals(bi.next())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Determines the difference of the two sets, i.e. the relative complements
     * of the two sets of T.
     *
     * @param first
     *        The first collection. This collection will not be modified.
     * @param second
     *        The second collection. This collection will not be modified.
     * @param <T>
     *        The type of collections.
     * @return Returns a collection containing the relative complements of the
     * two sets (not the intersection!)
     */
    public static <T> Collection<T> difference(
            final Collection<T> first, final Collection<T> second) {

        Preconditions.checkNotNull(first, "First collection cannot be null.");
        Preconditions.checkNotNull(second, "Second collection cannot be null.");

        // Starts from a copy of first, so neither argument is changed. The result is first minus
        // second, followed by second minus first. For example, first [1, 2, 2, 3] and second [3,
        // 4] give [1, 2, 2, 4]; unmatched duplicates are kept. The returned object is an anonymous
        // ArrayList subclass.
        return new ArrayList<T>(first) {
            {
                removeAll(second);
                List<T> c = new ArrayList<>(second);
                // Removes against the original first argument, not against this already reduced
                // list.
                c.removeAll(first);
                addAll(c);
            }
        };
    }

    /**
     * Counts the cnt of items that meet a given condition {@code predicate}.
     *
     * @param items
     *        The list of items.
     * @param predicate
     *        The predicate function for the condition.
     * @param <T>
     *        The type of the elements in the list.
     * @return Returns the cnt of items that are positive on the {@code predicate}.
     */
    public static <T> int count(final Collection<T> items, final f<T, Boolean> predicate) {
        // Every matching element counts, duplicates included; an empty collection gives 0.
        int count = 0;

        for (T item : items) {
            if (predicate.call(item)) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Converts a collection to a set of items. All duplicate items will be
     * removed.
     *
     * @param items
     *      The list of items.
     * @param <T>
     *      The type of the items.
     * @return A set object based on the list of items.
     */
    public static <T> Set<T> fromListToSet(final Collection<T> items) {
        // Duplicates by equals/hashCode collapse, and the input order is not kept.
        return new HashSet<>(items);
    }

    /**
     * Filters a collection based on a given {@code predicate}.
     *
     * @param items
     *        The items to be filtered in the collection..
     * @param predicate
     *        The filter function.
     * @param <T>
     *        The type of the elements in the collection.
     * @return Returns a collection with all elements that pass the filter.
     */
    public static <T> Collection<T> filter(
            final Collection<T> items, final f<T, Boolean> predicate) {

        Preconditions.checkNotNull(items, "Collection cannot be null.");
        Preconditions.checkNotNull(predicate, "Predicate cannot be null.");

        // Presized to the input size, the largest possible result. Matching elements keep their
        // iteration order in a new list.
        List<T> result = new ArrayList<>(items.size());
        for (T item : items) {
            if (predicate.call(item)) {
                result.add(item);
            }
        }

        return result;
    }

}
