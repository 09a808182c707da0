/*
 * Static list helpers that filter, map, flatten, slice and read-only wrap lists through two
 * single-method callbacks. filter, map and flatMap build new ArrayLists in input order, while take
 * and asReadOnlyList return views backed by the caller's list, so later changes to that list show
 * through them.
 */
package com.jalteren.sdk.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionUtils {
    public interface IFunction<T,R> {
        R apply(T obj);
    }

    public interface IPredicate<T> {
        boolean apply(T item);
    }

    public static <T> List<T> filter(final List<T> items, final IPredicate<T> predicate) {
        List<T> filteredItems;

        // A null predicate keeps every item, giving a copy of the list, or null when items is
        // null.
        if (predicate == null) {
            filteredItems = (items != null) ? new ArrayList<T>(items) : null;
        } else {
            filteredItems = new ArrayList<T>();
            for(T item : items) {
                if (predicate.apply(item)) {
                    filteredItems.add(item);
                }
            }
        }

        return filteredItems;
    }

    public static <T, R> List<R> map(final List<T> items, final IFunction<T, R> function) {
        List<R> mappedItems = null;
        // A null list maps to null; an empty list maps to a new empty list without calling the
        // function.
        if (items == null) {
            mappedItems = null;
        } else {
            mappedItems = new ArrayList<R>();
            if (!items.isEmpty()) {
                for(T item : items) {
                    mappedItems.add(function.apply(item));
                }
            }
        }

        return mappedItems;
    }

    public static <T, R> List<R> flatMap(final List<T> items, final IFunction<T, List<R>> function) {
        List<R> mappedItems = null;

        if (items == null) {
            mappedItems = null;
        } else {
            mappedItems = new ArrayList<R>();
            if (items.isEmpty() == false) {
                for(T item : items) {
                    List<R> subItems = function.apply(item);
                    // Sub-lists are appended in order, so [1, 2] with f(x) = [x, x] gives [1, 1,
                    // 2, 2].
                    mappedItems.addAll(subItems);
                }
            }
        }

        return mappedItems;
    }

    public static <T> List<T> take(final List<T> list, final int amount) {
        return take(list, amount, true);
    }

    public static <T> List<T> take(final List<T> list, final int amount, boolean isFromStart) {
        List<T> results;

        // A null or empty list is returned as is, not copied.
        if ((list == null) || (list.isEmpty())) {
            results = list;
        } else {
            // Indexes clamp to the list size: with 5 items and amount 3, from the start gives [0,
            // 3), from the end gives [max(0, 2), 5) = [2, 5); amount 9 from the start gives [0,
            // 5).
            int startIndex = (isFromStart) ? 0 : Math.max(0, list.size() - amount);
            int endIndex = (isFromStart) ? Math.min(amount, list.size()) : list.size();

            results = list.subList(startIndex, endIndex);
        }

        return results;
    }

    public static <T> List<T> asReadOnlyList(final List<T> collection) {
        // A null list becomes an empty list, so the result is never null.
        final List<T> list = (collection != null) ? collection : Collections.<T>emptyList();

        return Collections.unmodifiableList(list);
    }
}
