/*
 * Checks two DiffFunctions sets, the common one and the model one. Each diffFor call on two values
 * of a type in the set gives a DiffResult naming the fields that differ, or no fields when the
 * values are equal. containsClass shows which types each set holds.
 */
package org.jalrenor.access.common;

import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.Diff;
import org.apache.commons.lang3.builder.DiffResult;
import org.jalrenor.access.model.PermissionPrincipalType;
import org.jalrenor.access.model.Realm;
import org.jalrenor.access.model.UserSort;
import org.jalrenor.common.config.diff.DiffFunctions;
import org.testng.Assert;
import org.testng.annotations.Test;

public class DiffFunctionsImplTest {

    @Test
    public void commonDiffsReportTheDifferingField() {
        DiffFunctions diffs = new DiffFunctionsImpl();
        // The two ids differ only after the @, and the diff names just instanceId.
        Assert.assertEquals(fields(diffs.diffFor(ServiceId.class, ServiceId.valueOf("jfrt@a"), ServiceId.valueOf("jfrt@b"))), "instanceId");
        // Equal inputs give no Diff entries, so fields returns the empty string.
        Assert.assertEquals(fields(diffs.diffFor(ServiceId.class, ServiceId.valueOf("jfrt@a"), ServiceId.valueOf("jfrt@a"))), "");
        // Each enum is compared through one field: code for Action and key for ResourceType.
        Assert.assertEquals(fields(diffs.diffFor(Action.class, Action.READ, Action.DEPLOY)), "code");
        Assert.assertEquals(fields(diffs.diffFor(ResourceType.class, ResourceType.REPO, ResourceType.BUILD)), "key");
        // Each set holds only its own package's types: Realm is absent from the common set, and
        // ServiceId is absent from the model set.
        Assert.assertFalse(diffs.containsClass(Realm.class));
    }

    @Test
    public void modelDiffsReportTheDifferingField() {
        DiffFunctions diffs = new org.jalrenor.access.model.DiffFunctionsImpl();
        Assert.assertEquals(fields(diffs.diffFor(Realm.class, Realm.LDAP, Realm.SAML)), "name");
        // Realm.valueOf("LDAP") gives the same constant, so no field differs.
        Assert.assertEquals(fields(diffs.diffFor(Realm.class, Realm.LDAP, Realm.valueOf("LDAP"))), "");
        Assert.assertEquals(fields(diffs.diffFor(UserSort.class, UserSort.USERNAME, UserSort.LAST_LOGIN_MILLIS)), "sort");
        Assert.assertEquals(fields(diffs.diffFor(PermissionPrincipalType.class, PermissionPrincipalType.USER, PermissionPrincipalType.GROUP)), "name");
        Assert.assertFalse(diffs.containsClass(ServiceId.class));
    }

    /**
     * Joins the field name of every Diff with commas, in the result's order, so one differing
     * field gives just its name and none gives "".
     */
    private static String fields(DiffResult<?> result) {
        return result.getDiffs().stream().map(Diff::getFieldName).collect(Collectors.joining(","));
    }
}
