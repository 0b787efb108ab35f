package org.jalrenor.access.multitenant;

import lombok.NoArgsConstructor;

/**
 * Event published when tenant DB migration is completed.
 */
@NoArgsConstructor
public class TenantDBMigrationCompletedEvent {}
