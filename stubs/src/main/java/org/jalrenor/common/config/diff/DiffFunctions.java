/*
 * Stand-in for the maker's common library (not served by any registry): a set of diff functions
 * looked up by type.
 */
package org.jalrenor.common.config.diff;

import org.apache.commons.lang3.builder.DiffResult;

public interface DiffFunctions {

    <T> DiffResult diffFor(Class<T> c, T object, T other);

    <T> boolean containsClass(Class<T> c);
}
