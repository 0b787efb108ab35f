/*
 * Keys of the string attribute map returned by a token verification result.
 */
package org.jalrenor.access.common.token;

public enum VerifyResultAttributes {
    BINDABLE_APPLICATION_KEY
}
