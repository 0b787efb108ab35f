/*
 * Extends Guava's Cache with a presence check, two forms of removal by key and an in-place update
 * operator.
 */
package org.jalrenor.access.common;

import com.google.common.cache.Cache;

import java.util.function.UnaryOperator;

public interface EnrichedCache<K,V> extends Cache<K, V> {

    boolean isCached(K key);

    boolean remove(K key);

    @SuppressWarnings("SpellCheckingInspection")
    V removeValue(K key);

    void compute(K key, UnaryOperator<V> operator);
}
