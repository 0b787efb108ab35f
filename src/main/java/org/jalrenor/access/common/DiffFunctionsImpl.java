/*
 * Compares two objects of a supported type field by field using commons-lang DiffBuilder. The
 * constructor fills a map with one diff function per supported type, keyed by simple class name.
 * diffFor looks up the function for the given class and applies it to the two objects.
 * containsClass checks the same key, so callers can test support before diffing.
 */
package org.jalrenor.access.common;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import org.apache.commons.lang3.builder.DiffBuilder;
import org.apache.commons.lang3.builder.DiffResult;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.jalrenor.common.config.diff.DiffFunctions;

public class DiffFunctionsImpl implements DiffFunctions {

    /**
     * Keyed by getSimpleName, so two types with the same simple name in different packages would
     * share one entry.
     */
    Map<String, BiFunction<Object, Object, DiffResult>> diffFunctions = new HashMap<>();

    @Override
    public <T> DiffResult diffFor(Class<T> c, T object, T other) {
        // An unregistered class makes get return null, so apply throws NullPointerException; check
        // containsClass first.
        return diffFunctions.get(c.getSimpleName()).apply(object, other);
    }

    @Override
    public <T> boolean containsClass(Class<T> c) {
        return diffFunctions.containsKey(c.getSimpleName());
    }

    private DiffResult action(Action object, Action other) {
        // Passing false keeps DiffBuilder from skipping field comparison when the two objects are
        // equal or identical.
        DiffBuilder db = new DiffBuilder(object, other, ToStringStyle.DEFAULT_STYLE, false);
        db.append("code", object.getCode(), other.getCode());
        return db.build();
    }

    private DiffResult resourceType(ResourceType object, ResourceType other) {
        DiffBuilder db = new DiffBuilder(object, other, ToStringStyle.DEFAULT_STYLE, false);
        db.append("key", object.getKey(), other.getKey());
        return db.build();
    }

    private DiffResult serviceId(ServiceId object, ServiceId other) {
        DiffBuilder db = new DiffBuilder(object, other, ToStringStyle.DEFAULT_STYLE, false);
        db.append("instanceId", object.getInstanceId(), other.getInstanceId());
        // Both fields are compared, and the result lists each one that differs.
        db.append("serviceType", object.getServiceType(), other.getServiceType());
        return db.build();
    }

    public DiffFunctionsImpl() {
        // Each lambda casts its Object arguments to the registered type; diffFor's generic
        // signature keeps the arguments matched to the looked-up class.
        diffFunctions.put(Action.class.getSimpleName(), (object, other) -> action((Action)object, (Action)other));
        diffFunctions.put(ResourceType.class.getSimpleName(), (object, other) -> resourceType((ResourceType) object, (ResourceType) other));
        diffFunctions.put(ServiceId.class.getSimpleName(), (object, other) -> serviceId((ServiceId) object, (ServiceId) other));
    }
}
