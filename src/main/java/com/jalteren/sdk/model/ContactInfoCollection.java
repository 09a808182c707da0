/*
 * Presents a list of ContactInfo items whose persisted form is a string entry in a Map supplied by
 * the caller. The constructor loads that entry once into items. Read-only calls such as get,
 * contains and size go straight to items, while each mutating call changes items first and then
 * calls serialize to rewrite the whole entry. Iterators, list iterators and subList views are
 * wrapped, so changes made through them also reach serialize. The map is shared with the caller
 * but never read again after construction, so entries changed elsewhere are not seen until a new
 * collection is built.
 */
package com.jalteren.sdk.model;

import android.text.TextUtils;

import com.google.gson.b.a_2;
import com.google.gson.e;
import com.google.gson.f;
import com.jalteren.sdk.JalterenException;

import java.lang.reflect.Type;
import java.util.AbstractSequentialList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Represents collection of {@link com.jalteren.sdk.model.ContactInfo} items.
 */
public class ContactInfoCollection implements List<ContactInfo> {
    /**
     * Items are mirrored into sourceMap under sourceMapKey, which is "contacts" unless another key
     * is given. add, addAll, remove, removeAll, retainAll, set, clear, Iterator.remove and
     * ListIterator add, set and remove each rewrite that entry after changing items, so sort and
     * replaceAll, which go through ListIterator.set, and changes through a subList view rewrite
     * it too.
     */
    private static final String DEFAULT_MAP_KEY = "contacts";
    private final String sourceMapKey;
    private final Map<String, String> sourceMap;
    private List<ContactInfo> items;
    private e serializer;
    private Type serializationType;

    ContactInfoCollection(Map<String, String> map) {
        this(map, DEFAULT_MAP_KEY);
    }

    /**
     * The map must not be null and the key must not be empty; either violation throws
     * JalterenException with code 1003. The entry present at construction becomes the starting list.
     */
    ContactInfoCollection(Map<String, String> map, String mapKey) {
        if (map == null) {
            throw new JalterenException("Source map can not be null.", 1003);
        }
        if (TextUtils.isEmpty(mapKey)) {
            throw new JalterenException("Source map key can not be null.", 1003);
        }
        // The map is held by reference, so every serialize call writes into the caller's own map.
        this.sourceMap = map;
        this.sourceMapKey = mapKey;
        this.serializer = new f()
                .a(java.lang.reflect.Modifier.TRANSIENT, java.lang.reflect.Modifier.STATIC)
                .e();
        this.serializationType = new a_2<List<ContactInfo>>() {
        }
                .getType();
        // Runs last because it needs serializer and serializationType, which are both set just
        // above.
        deserialize();
    }

    @Override
    public void add(int location, ContactInfo object) {
        // Always rewrites the entry. If the insert throws, serialize is not reached and the map
        // keeps its previous value.
        this.items.add(location, object);
        serialize();
    }

    @Override
    public boolean add(ContactInfo object) {
        // Rewrites the entry only when the list reports a change.
        boolean out = this.items.add(object);
        if (out) {
            serialize();
        }
        return out;
    }

    @Override
    public boolean addAll(int location, Collection<? extends ContactInfo> collection) {
        // Adding an empty collection changes nothing, so no write happens.
        boolean out = this.items.addAll(location, collection);
        if (out) {
            serialize();
        }
        return out;
    }

    @Override
    public boolean addAll(Collection<? extends ContactInfo> collection) {
        boolean out = this.items.addAll(collection);
        if (out) {
            serialize();
        }
        return out;
    }

    @Override
    public void clear() {
        // Writes even when the list is already empty, so the key then holds the serialized empty
        // list instead of being removed.
        this.items.clear();
        serialize();
    }

    @Override
    public boolean contains(Object object) {
        return this.items.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return this.items.containsAll(collection);
    }

    @Override
    public ContactInfo get(int location) {
        return this.items.get(location);
    }

    @Override
    public int indexOf(Object object) {
        return this.items.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public Iterator<ContactInfo> iterator() {
        // The wrapper lets Iterator.remove rewrite the map after each removal.
        return new IteratorImpl(this.items.iterator());
    }

    @Override
    public int lastIndexOf(Object object) {
        return this.items.lastIndexOf(object);
    }

    @Override
    public ListIterator<ContactInfo> listIterator() {
        return new ListIteratorImpl(this.items.listIterator());
    }

    @Override
    public ListIterator<ContactInfo> listIterator(int location) {
        return new ListIteratorImpl(this.items.listIterator(location));
    }

    @Override
    public ContactInfo remove(int location) {
        ContactInfo out = this.items.remove(location);
        if (out != null) {
            serialize();
        }
        return out;
    }

    @Override
    public boolean remove(Object object) {
        boolean out = this.items.remove(object);
        if (out) {
            serialize();
        }
        return out;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean out = this.items.removeAll(collection);
        if (out) {
            serialize();
        }
        return out;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean out = this.items.retainAll(collection);
        if (out) {
            serialize();
        }
        return out;
    }

    @Override
    public ContactInfo set(int location, ContactInfo object) {
        // Always rewrites the entry, even when the new element equals the old one.
        ContactInfo out = this.items.set(location, object);
        serialize();
        return out;
    }

    @Override
    public int size() {
        return this.items.size();
    }

    @Override
    public List<ContactInfo> subList(int start, int end) {
        // The view changes items through ListIteratorImpl, so its changes rewrite the map too.
        final List<ContactInfo> view = this.items.subList(start, end);
        // AbstractSequentialList builds get, set, add and remove on top of listIterator, so each
        // change through the view runs through ListIteratorImpl and then serialize. size comes
        // straight from the view.
        return new AbstractSequentialList<ContactInfo>() {
            @Override
            public ListIterator<ContactInfo> listIterator(int location) {
                return new ListIteratorImpl(view.listIterator(location));
            }

            @Override
            public int size() {
                return view.size();
            }
        };
    }

    @Override
    public Object[] toArray() {
        // The returned array is separate from items, so writing into it changes neither the list
        // nor the map.
        return this.items.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return this.items.toArray(array);
    }

    private void deserialize() {
        // A missing or empty entry yields an empty ArrayList, and so does a null result from the
        // serializer. For example, a map without the key starts the collection empty, and nothing
        // is written until the first change.
        String data = sourceMap.get(sourceMapKey);
        if (TextUtils.isEmpty(data)) {
            items = new ArrayList<>();
        } else {
            items = serializer.a(data, serializationType);
            if (items == null) {
                items = new ArrayList<>();
            }
        }
    }

    private void serialize() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Converts the whole list on every call and puts the result under the key, replacing the
        // previous value, so the cost grows with the list size.
        String data = this.serializer.b(this.items, this.serializationType);
        this.sourceMap.put(sourceMapKey, data);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactInfoCollection that = (ContactInfoCollection) o;

        // Only the items take part, so two collections backed by different maps or keys are equal
        // whenever their lists are. hashCode follows the same rule.
        return items.equals(that.items);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    @Override
    public String toString() {
        return items.toString();
    }

    /**
     * Delegates reading to the wrapped iterator. remove first removes through that iterator and
     * then rewrites the map, so a remove that throws writes nothing.
     */
    private class IteratorImpl implements Iterator<ContactInfo> {
        private Iterator<ContactInfo> itemsIterator;

        IteratorImpl(Iterator<ContactInfo> iterator) {
            this.itemsIterator = iterator;
        }

        @Override
        public boolean hasNext() {
            return this.itemsIterator.hasNext();
        }

        @Override
        public ContactInfo next() {
            return this.itemsIterator.next();
        }

        @Override
        public void remove() {
            this.itemsIterator.remove();
            serialize();
        }
    }

    /**
     * The same iterator object is passed to the superclass and also kept here, so next, previous
     * and remove all move one shared cursor.
     */
    private class ListIteratorImpl extends IteratorImpl implements ListIterator<ContactInfo> {
        private ListIterator<ContactInfo> itemsListIterator;

        ListIteratorImpl(ListIterator<ContactInfo> iterator) {
            super(iterator);
            this.itemsListIterator = iterator;
        }

        @Override
        public boolean hasPrevious() {
            return this.itemsListIterator.hasPrevious();
        }

        @Override
        public ContactInfo previous() {
            return this.itemsListIterator.previous();
        }

        @Override
        public int nextIndex() {
            return this.itemsListIterator.nextIndex();
        }

        @Override
        public int previousIndex() {
            return this.itemsListIterator.previousIndex();
        }

        @Override
        public void set(ContactInfo object) {
            // set and add change the list through the shared cursor first, then rewrite the map.
            this.itemsListIterator.set(object);
            serialize();
        }

        @Override
        public void add(ContactInfo object) {
            this.itemsListIterator.add(object);
            serialize();
        }
    }
}
