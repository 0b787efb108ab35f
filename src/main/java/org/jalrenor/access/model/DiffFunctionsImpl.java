/*
 * Computes field-level differences between two instances of four model classes with Commons Lang
 * DiffBuilder. The constructor registers one comparison lambda per class under its simple name.
 * diffFor looks that lambda up and applies it, and containsClass tells callers whether a class is
 * registered. Each comparison checks a single identifying field.
 */
package org.jalrenor.access.model;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import org.apache.commons.lang3.builder.DiffBuilder;
import org.apache.commons.lang3.builder.DiffResult;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.jalrenor.common.config.diff.DiffFunctions;

public class DiffFunctionsImpl implements DiffFunctions {

    /**
     * Keyed by Class.getSimpleName() and filled once in the constructor.
     */
    Map<String, BiFunction<Object, Object, DiffResult>> diffFunctions = new HashMap<>();

    /**
     * get returns null for an unregistered class, so apply then throws NullPointerException;
     * callers should check containsClass first.
     */
    public <T> DiffResult diffFor(Class<T> c, T object, T other) {
        return diffFunctions.get(c.getSimpleName()).apply(object, other);
    }

    public <T> boolean containsClass(Class<T> c) {
        return diffFunctions.containsKey(c.getSimpleName());
    }

    private DiffResult permissionPrincipalType(PermissionPrincipalType object, PermissionPrincipalType other) {
        // Passing false turns off the trivially-equal shortcut, so the field is always compared;
        // an equal pair yields an empty DiffResult.
        DiffBuilder db = new DiffBuilder(object, other, ToStringStyle.DEFAULT_STYLE, false);
        db.append("name", object.name(), other.name());
        return db.build();
    }

    private DiffResult realm(Realm object, Realm other) {
        DiffBuilder db = new DiffBuilder(object, other, ToStringStyle.DEFAULT_STYLE, false);
        // Realm names are lower-cased at construction, so "LDAP" against "ldap" shows no
        // difference.
        db.append("name", object.getName(), other.getName());
        return db.build();
    }

    private DiffResult userSort(UserSort object, UserSort other) {
        DiffBuilder db = new DiffBuilder(object, other, ToStringStyle.DEFAULT_STYLE, false);
        db.append("sort", object.getSort(), other.getSort());
        return db.build();
    }

    private DiffResult userStatus(UserStatus object, UserStatus other) {
        DiffBuilder db = new DiffBuilder(object, other, ToStringStyle.DEFAULT_STYLE, false);
        db.append("name", object.getName(), other.getName());
        return db.build();
    }


    public DiffFunctionsImpl() {
        // Each lambda casts its arguments, so objects of another class throw ClassCastException.
        diffFunctions.put("PermissionPrincipalType", (object, other) -> permissionPrincipalType((PermissionPrincipalType) object, (PermissionPrincipalType) other));
        diffFunctions.put("Realm", (object, other) -> realm((Realm) object, (Realm) other));
        diffFunctions.put("UserSort", (object, other) -> userSort((UserSort) object, (UserSort) other));
        diffFunctions.put("UserStatus", (object, other) -> userStatus((UserStatus) object, (UserStatus) other));
    }
}
