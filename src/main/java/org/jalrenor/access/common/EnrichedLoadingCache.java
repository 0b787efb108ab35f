/*
 * Extends Guava's LoadingCache with a presence check and two forms of removal by key.
 */
package org.jalrenor.access.common;

import com.google.common.cache.LoadingCache;

public interface EnrichedLoadingCache<K,V> extends LoadingCache<K, V> {

    boolean isCached(K key);

    boolean remove(K key);

    @SuppressWarnings("SpellCheckingInspection")
    V removeValue(K key);
}
