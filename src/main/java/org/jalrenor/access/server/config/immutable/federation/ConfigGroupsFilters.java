/*
 * Read-only view of the include and exclude pattern lists for configuration groups.
 */
package org.jalrenor.access.server.config.immutable.federation;

import java.util.List;

public interface ConfigGroupsFilters {
    List<String> getIncludePatterns();

    List<String> getExcludePatterns();
}
