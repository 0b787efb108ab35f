package org.jalrenor.access.model;

import jakarta.annotation.Nonnull;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jalrenor.common.ArgUtils;
import org.jalrenor.common.config.diff.GenerateDiffFunction;

/**
 * Represents an authentication realm.
 */
@GenerateDiffFunction
public class Realm implements CustomEnum {
    /**
     * Internal realm.
     */
    public static final Realm INTERNAL = new Realm("internal");
    /**
     * LDAP realm.
     */
    public static final Realm LDAP = new Realm("ldap");
    /**
     * SAML realm.
     */
    public static final Realm SAML = new Realm("saml");
    /**
     * Crowd realm.
     */
    public static final Realm CROWD = new Realm("crowd");
    /**
     * SCIM realm.
     */
    public static final Realm SCIM = new Realm("scim");
    /**
     * HTTP-SSO realm.
     */
    public static final Realm HTTPSSO = new Realm("http-sso");
    /**
     * JIRA realm.
     */
    public static final Realm JIRA = new Realm("jira");
    /**
     * MTLS realm.
     */
    public static final Realm MTLS = new Realm("mtls");
    /**
     * OAuth realm.
     */
    public static final Realm OAUTH = new Realm("oauth");

    /**
     * Must stay below the constants, because static fields initialize in order and an earlier list
     * would hold nulls.
     */
    private static final List<Realm> PREDEFINED_REALMS = Arrays.asList(
            Realm.INTERNAL,
            Realm.LDAP,
            Realm.SAML,
            Realm.CROWD,
            Realm.SCIM,
            Realm.HTTPSSO,
            Realm.JIRA,
            Realm.MTLS,
            Realm.OAUTH
    );

    /**
     * Seeded with the predefined realms so that valueOf returns those same instances. Any other
     * name adds a new realm on first lookup, so this map only grows.
     */
    private static final ConcurrentMap<String, Realm> REALMS = new ConcurrentHashMap<>(
            PREDEFINED_REALMS.stream().collect(Collectors.toMap(Realm::getName, Function.identity()))
    );

    private final String name;

    private Realm(@Nonnull String name) {
        this.name = ArgUtils.requireNonBlank(name, "Realm name is required").toLowerCase();
    }

    /**
     * Returns the name of the realm.
     *
     * @return the name of the realm
     */
    @Override
    @Nonnull
    public String getName() {
        return name;
    }

    /**
     * Returns the realm with the specified name.
     *
     * @param name the name of the realm
     * @return the realm with the specified name
     */
    @Nonnull
    public static Realm valueOf(@Nonnull String name) {
        // The name is lower-cased before lookup, so "LDAP" and "ldap" yield the same instance.
        // Unknown names never throw but create and cache a realm. A blank name fails in the
        // constructor, and nothing is stored.
        return REALMS.computeIfAbsent(name.toLowerCase(), Realm::new);
    }

    /**
     * Returns the list of predefined realms.
     *
     * @return the list of predefined realms
     */
    @Nonnull
    public static Collection<Realm> predefinedRealms() {
        return PREDEFINED_REALMS;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Realm realm = (Realm) o;
        return name.equals(realm.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
