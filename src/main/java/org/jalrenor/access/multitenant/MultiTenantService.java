package org.jalrenor.access.multitenant;

import com.jalrenor.commons.multitenantinfra.context.TenantContext;
import com.jalrenor.commons.multitenantinfra.exception.TenantRegistryException;

import jakarta.annotation.Nullable;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import lombok.NonNull;

/**
 * The main multi-tenancy SPI interface.
 * Bridges MT context and the underlying tenant registry implementation.
 *
 * @see TenantContextProvider
 */
public interface MultiTenantService extends TenantContextProvider {

    /**
     * @return whether multi-tenancy is enabled
     */
    @Override
    boolean isEnabled();

    /**
     * @return the cell ID
     */
    String getCellId();

    /**
     * @return the ID of the currently loaded tenant from context, or empty if not loaded/available
     * @throws TenantRegistryException looking for tenant registry information
     */
    Optional<String> getId() throws TenantRegistryException;

    /**
     * @return an unmodifiable set of all tenant IDs (including INVALID ones)
     */
    Set<String> getAllTenantIds();

    /**
     * @return an unmodifiable set of all VALID tenant IDs
     */
    Set<String> getAllValidTenantIds();

    /**
     * Build a tenant context for a tenant by tenant id without caching.
     * It's the caller's responsibility to manage the lifecycle of any resources within the {@link TenantContext},
     * particularly those that are {@link java.io.Closeable}.
     *
     * @param tenantId
     * @return a new tenant context
     */
    TenantContext buildTenantContextById(String tenantId);

    /**
     * Build a tenant context for a tenant by tenant id without caching.
     * This method should only be used in exceptional cases.
     * For example:<br/>
     * In cases that we want to verify if a K8s serviceAccountToken provisioned from ArgoCD,
     * the {@link TenantRegistryException} is not good enough for generic K8s verification process
     * and probably we won't get that info from Access DB.
     *
     * @throws TenantRegistryException when the tenant if not registered
     * @param tenantId
     * @return a new tenant context
     */
    TenantContext buildTenantContextByIdUnsafe(String tenantId) throws TenantRegistryException;

    /**
     * @return the optional of the current tenant context (ThreadLocal)
     */
    Optional<TenantContext> getOptionalTenantContext();

    /**
     * Set the tenant context for the current thread
     * @param tenantContext
     */
    void setTenantContext(TenantContext tenantContext);

    /**
     * Load the tenant context for the current thread (ThreadLocal)
     * @param tenantId
     */
    void loadTenantContext(String tenantId);

    /**
     * Clear the tenant context from the current thread
     */
    void clearTenantContext();

    /**
     * Execute the given logic for each tenant
     * @param runnable the logic to execute
     * @param runnerId the runner id to be printed in the log after clearing the tenant context
     */
    void doForEachTenant(Runnable runnable, String runnerId);

    /**
     * Search in the full map of DB properties for properties that match the supplied naming scheme.
     * Return a new map that contains it stripped of the prefix.
     *
     * @param prefix property name prefix
     * @return A new map containing matching items. Returns null if no properties match.
     */
    @Nullable
    Map<String, String> getValuesByPrefix(String prefix);

    /**
     * Return a tenant property according to the provided key
     * @param key
     * @return the property value
     */
    Optional<String> getValueByKey(String key);

    /**
     * Return a tenant property according to the provided key. If the property is not found, a more informative {@link TenantRegistryException} will be thrown.
     * @throws TenantRegistryException property not found.
     * @param key
     * @return the property value
     */
    Optional<String> getValueByKeyUnsafe(String key) throws TenantRegistryException;

    /**
     * @return the certificates of the current tenant if available
     */
    Map<String, String> getTenantCertificates();

    /**
     * @return the tenant ID of the loaded tenant
     */
    @Override
    String getTenantId();

    /**
     * @return the tenant context of the loaded tenant
     * @throws TenantRegistryException looking for tenant context information
     */
    TenantContext getTenantContext() throws TenantRegistryException;

    /**
     * @return a map of all tenant IDs and their tenant contexts including disabled ones - utility for bulk operations which require iterating over all tenants
     */
    Map<String, TenantContext> getAllTenantContexts();

    /**
     * Listen to the tenant added event
     *
     * @param tenantId the tenant id
     * @param listener the listener to be notified when the tenant is added
     */
    void listenToTenantAdded(String tenantId, @NonNull Consumer<String> listener);

    /**
     * Listen to the tenant removed event
     *
     * @param tenantId the tenant id
     * @param listener the listener to be notified when the tenant is removed
     */
    void listenToTenantRemoved(String tenantId, @NonNull Consumer<String> listener);

    /**
     * Listen to the tenant property changed event
     *
     * @param tenantId the tenant id
     * @param listener the listener to be notified when the tenant property is changed
     * @param tenantProperties the set of tenant properties
     */
    void listenToTenantPropertyChanged(String tenantId, @NonNull Consumer<String> listener, Set<String> tenantProperties);

    /**
     * Method for getting the join key from the tenant context
     * @return the join key
     */
    Optional<String> getJoinKeyFromTenantContext();

    /**
     * Method for getting the master key from the tenant context
     * @return the master key
     */
    Optional<String> getMasterKeyFromTenantContext();

    /**
     * Used to retrieve additional properties from the tenant context.
     *
     * @param prefix prefix of property names.
     * @param unsensitiveOnly true to output only unsensitive properties, false for all.
     * @return Map containing all properties from the tenant context that have matching prefix
     */
    Map<String, String> getAdditionalPropertiesFromTenantContext(String prefix, boolean unsensitiveOnly);

    /**
     * Determine if the tenant is ready for use. Useful for checking registry readiness at startup.
     * @return true if tenant is ready for use, Access can safely get values from tenant context
     */
    boolean isTenantRegistryReady();

    /**
     * Method for getting database connection details from the tenant context
     * @return database connection configurations
     */
    Map<String, String> getDbConnectionDetailsFromTenantContext();

    /**
     * Declares no checked exception, unlike getId and getTenantContext, so callers can query it
     * without handling TenantRegistryException.
     */
    boolean isTenantContextUnavailableWhenMTEnabled();
}
