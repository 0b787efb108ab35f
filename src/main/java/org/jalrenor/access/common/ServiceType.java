/*
 * Holds the short type names of known services as string constants, with no behaviour of its own.
 * The class is abstract, so it cannot be instantiated, and its only constructor is private, so no
 * code outside it can subclass it; it exists purely as a namespace for these names.
 */
package org.jalrenor.access.common;

/**
 * Known service types.
 */
public abstract class ServiceType {
    private ServiceType() {
    }

    /**
     * Each value contains only lowercase letters and hyphens, so it passes
     * ServiceId.requireValidElement and can serve as the service type in a serviceType@instanceId
     * name, including the wildcard form that ServiceId.createAnyServiceId builds.
     */
    public static final String ACCESS = "jfac";
    public static final String ACCESS_LEGACY = "jf-access";
    public static final String ARTIFACTORY = "jfrt";
    public static final String ARTIFACTORY_FEDERATION = "jfrtfs";
    public static final String ARTIFACTORY_LEGACY = "jf-artifactory";
    public static final String ROUTER = "jfrou";
    public static final String MISSION_CONTROL = "jfmc";
    public static final String XRAY = "jfxr";
    public static final String XRAY_INDEXER = "jfxidx";
    public static final String XRAY_PERSIST = "jfxpst";
    public static final String XRAY_ANALYSIS = "jfxana";
    public static final String DISTRIBUTION = "jfds";
    public static final String FRONTEND = "jffe";
    public static final String EVENT = "jfevt";
    public static final String PIPELINES = "jfpip";
    public static final String REPLICATOR = "jfxfer";
    public static final String JF_CONNECT = "jfcon";
    public static final String JF_LINK = "jflnk";
    public static final String OBSERVABILITY = "jfob";
    public static final String INTEGRATION = "jfint";
    public static final String TRACKER = "jftrk";
    public static final String INSIGHT = "jfisv";
    public static final String METADATA = "jfmd";
    public static final String WORKER = "jfwks";
    public static final String INTERNAL_SUPPORT = "jfsupport";
    public static final String EVIDENCE = "jfevd";
    public static final String JFBUS = "jfbus";
    public static final String APPTRUST = "jfapp";
    public static final String CATALOG = "jfcatalog";
    public static final String FASTCI = "jfci";
}
