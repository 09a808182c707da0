package de.caldetix.yana.internal.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Provides utility methods to convert between colletions and sets.
 */
@SuppressWarnings({
        "checkstyle:designforextension",
        "checkstyle:hideutilityclassconstructor"
})
public final class Aggregators {

    private Aggregators() {
        // noop
    }

    /**
     * Converts an arbitrary collection into a set. The original collection can
     * be modified after the conversion (the {@link Set} returned behind the
     * hood is a new set with all the elements of the original collection)
     *
     * @param collection
     *        The original collection.
     * @param <T>
     *        The type of the objects.
     * @return A new set implementation (this one can be modified).
     */
    public static <T> Set<T> toSet(final Collection<T> collection) {

        // Throws here for a null input; an empty collection gives an empty set.
        Preconditions.checkNotNull(collection, "Collection cannot be null.");

        // This is a copy, so later changes to the input don't reach the result. Duplicates by
        // equals/hashCode collapse and input order is lost, e.g. [b, a, b] gives a two-element
        // set.
        return new HashSet<>(collection);
    }

    /**
     * Instead of doing an iterative way to return a set that can not be
     * modified we ommit an instance of {@link Collections#unmodifiableSet(Set)}
     *
     * @param set
     *        The original (mutable) set object.
     * @param <T>
     *        The type of the objects inside the set.
     * @return Returns an immutable Set of T.
     */
    public static <T> Set<T> unmodifiableSet(final Set<T> set) {

        Preconditions.checkNotNull(set, "Set cannot be null.");

        // This wraps rather than copies. Changes made through the caller's own reference still
        // show through the returned view; only writes through the view are refused.
        return Collections.unmodifiableSet(set);
    }

    /**
     * Converts a collection into a new set and returns an immutable
     * view of the set.
     *
     * @param collection
     *        The collection to be transformed into a set.
     * @param <T>
     *        The type of the objects.
     * @return Returns an immutable copy of the collection as a set.
     */
    public static <T> Set<T> collectionToSet(final Collection<T> collection) {

        Preconditions.checkNotNull(collection, "Collection cannot be null.");

        // Copying first leaves no other reference to the backing set, so the returned set can't
        // change afterwards.
        return unmodifiableSet(toSet(collection));
    }

    /**
     * Converts an arbitrary collection into a list. The original collection can
     * be modified after the conversion (the {@link List} returned behind the
     * hood is a new list with all the elements of the original collection)
     *
     * @param collection
     *        The original collection.
     * @param <T>
     *        The type of the objects.
     * @return A list implementation (other than collections, this one can be
     * modified).
     */
    public static <T> List<T> toList(final Collection<T> collection) {

        Preconditions.checkNotNull(collection, "Collection cannot be null.");

        // This copy keeps the input's iteration order and its duplicates. Later changes to either
        // side don't affect the other.
        return new ArrayList<>(collection);
    }

    /**
     * Instead of doing an iterative way to return a list that can not be
     * modified we ommit an instance of {@link Collections#unmodifiableList(List)}
     *
     * @param list
     *        The original (mutable) list object.
     * @param <T>
     *        The type of the objects inside the list.
     * @return Returns an immutable list of T.
     */
    public static <T> List<T> unmodifiableList(final List<T> list) {

        Preconditions.checkNotNull(list, "Set cannot be null.");

        // This is a view, not a copy: the caller's list can still change what readers of the
        // result see.
        return Collections.unmodifiableList(list);
    }

    /**
     * Converts a collection into a new list and returns an immutable
     * view of the list.
     *
     * @param collection
     *        The collection to be transformed into a list.
     * @param <T>
     *        The type of the objects.
     * @return Returns an immutable copy of the collection as a list.
     */
    public static <T> List<T> collectionToList(final Collection<T> collection) {

        Preconditions.checkNotNull(collection, "Collection cannot be null.");

        // Copying first leaves no other reference to the backing list, so the returned list can't
        // change afterwards.
        return unmodifiableList(toList(collection));
    }

    /**
     * Transform a set to a new list.
     *
     * @param set
     *        The input set.
     * @param <T>
     *        The type of objects inside the set / list.
     * @return Returns a new mutable list based on the input set.
     */
    public static <T> List<T> setToList(final Set<T> set) {

        Preconditions.checkNotNull(set, "Set cannot be null.");

        // The list order is the set's iteration order, which for a HashSet is not fixed.
        return new ArrayList<T>(set);
    }

}
