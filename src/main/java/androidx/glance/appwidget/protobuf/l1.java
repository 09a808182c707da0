/*
 * Read-only String view over a c0 list. Reads go straight to the wrapped list: get, q, c, size and
 * both iterator kinds. Every mutator declared here throws UnsupportedOperationException. The two
 * anonymous iterators wrap iterators of the backing list and reach it through the static accessor
 * a. Nothing is copied, so the view always reflects the current contents of the backing list.
 */
package androidx.glance.appwidget.protobuf;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class l1 extends AbstractList implements c0, RandomAccess {
    /**
     * Backing list that every read goes to, so later changes to it show through this view.
     */
    public final c0 a;

    public l1(c0 list) {
        this.a = list;
    }

    /**
     * Static accessor the anonymous iterator classes use to reach the backing list.
     */
    public static c0 a(l1 list) {
        return list.a;
    }

    @Override // androidx.glance.appwidget.protobuf.c0
    public void k0(g_2 value) {
        throw new UnsupportedOperationException();
    }

    @Override // androidx.glance.appwidget.protobuf.c0
    public List c() {
        return this.a.c();
    }

    @Override // java.util.AbstractList, java.util.List
    public String get(int index) {
        // The backing element is cast to String, so a non-String element at this index throws
        // ClassCastException.
        return (String) this.a.get(index);
    }

    @Override // androidx.glance.appwidget.protobuf.c0
    public Object q(int index) {
        // Unlike get, returns the backing element as a plain Object with no cast.
        return this.a.q(index);
    }

    @Override // androidx.glance.appwidget.protobuf.c0
    public c0 f() {
        // Returns this view itself rather than a new wrapper, since it already rejects writes.
        return this;
    }

    @Override // java.util.AbstractList, java.util.Collection, java.lang.Iterable, java.util.List
    public Iterator iterator() {
        // Each call wraps a fresh iterator of the backing list; remove throws, so iterating can
        // never change the list.
        return new Iterator() { // from class: androidx.glance.appwidget.protobuf.l1.1
            public Iterator a;

            {
                this.a = l1.a(l1.this).iterator();
            }

            @Override // java.util.Iterator
            public boolean hasNext() {
                return this.a.hasNext();
            }

            @Override // java.util.Iterator
            public String next() {
                return (String) this.a.next();
            }

            @Override // java.util.Iterator
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override // java.util.AbstractList, java.util.List
    public ListIterator listIterator(int index) {
        // Wraps a backing list iterator that starts at index, so range checking of index is left
        // to the backing list.
        return new ListIterator() { // from class: androidx.glance.appwidget.protobuf.l1.2
            public ListIterator a;

            {
                this.a = l1.a(l1.this).listIterator(index);
            }

            @Override // java.util.ListIterator
            public void add(Object element) {
                // The String cast runs before b is reached, so a non-String argument throws
                // ClassCastException instead of UnsupportedOperationException.
                b((String) element);
            }

            public void b(String string) {
                throw new UnsupportedOperationException();
            }

            @Override // java.util.ListIterator
            public boolean hasNext() {
                return this.a.hasNext();
            }

            @Override // java.util.ListIterator
            public boolean hasPrevious() {
                return this.a.hasPrevious();
            }

            @Override // java.util.ListIterator
            public String next() {
                return (String) this.a.next();
            }

            @Override // java.util.ListIterator
            public int nextIndex() {
                return this.a.nextIndex();
            }

            @Override // java.util.ListIterator
            public String previous() {
                return (String) this.a.previous();
            }

            @Override // java.util.ListIterator
            public int previousIndex() {
                return this.a.previousIndex();
            }

            @Override // java.util.ListIterator
            public void remove() {
                throw new UnsupportedOperationException();
            }

            @Override // java.util.ListIterator
            public void set(Object element) {
                // As with add, the cast comes first and e then always throws.
                e((String) element);
            }

            public void e(String string) {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public int size() {
        return this.a.size();
    }
}
