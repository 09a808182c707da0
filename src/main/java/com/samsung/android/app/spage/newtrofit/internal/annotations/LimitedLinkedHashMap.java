/*
 * Caps a LinkedHashMap at maxSize entries by dropping the eldest entry once an insert pushes the
 * size past the limit. Each eviction check is logged at debug level. The view and size overrides
 * only forward to the inherited versions through separate methods.
 */
package com.samsung.android.app.spage.newtrofit.internal.annotations;

import com.samsung.android.app.spage.newtrofit.internal.debug.Logger;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LimitedLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    public final int maxSize;
    public final Lazy logger;

    public LimitedLinkedHashMap(int maxSize) {
        // No capacity or access-order argument is passed, so iteration follows insertion order and
        // the eldest entry is the first one inserted.
        this.maxSize = maxSize;
        // Each map gets its own lazy logger, created when the first eviction check runs.
        this.logger = LazyKt.lazy(() -> createLogger());
    }

    public final Logger getLogger() {
        return (Logger) this.logger.getValue();
    }

    public static final Logger createLogger() {
        return Logger.provider.create("LimitedHashMap");
    }

    public static final String removeEldestEntryMessage(LimitedLinkedHashMap<?, ?> limitedLinkedHashMap) {
        return "removeEldestEntry. size:" + limitedLinkedHashMap.size() + ", maxSize:" + limitedLinkedHashMap.maxSize;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> entry) {
        LimitedLinkedHashMap<K, V> map = this;
        // Logs on every check, not only when an entry is actually removed.
        getLogger().debug(() -> removeEldestEntryMessage(map));
        // LinkedHashMap calls this after each put. With maxSize 2, a third put makes the size 3,
        // and 3 > 2 is true. The first-inserted entry is then removed, bringing the size back to
        // 2.
        return size() > this.maxSize;
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        return superEntrySet();
    }

    public Set<Map.Entry<K, V>> superEntrySet() {
        return super.entrySet();
    }

    @Override
    public final Set<K> keySet() {
        return superKeySet();
    }

    public Set<K> superKeySet() {
        return super.keySet();
    }

    @Override
    public final int size() {
        return superSize();
    }

    public int superSize() {
        return super.size();
    }

    @Override
    public final Collection<V> values() {
        return superValues();
    }

    public Collection<V> superValues() {
        return super.values();
    }
}
