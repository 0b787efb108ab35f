package org.jalrenor.access.util;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.jalrenor.access.common.ScopeContainer;
import org.jalrenor.access.token.JwtAccessToken;
import org.jalrenor.access.token.exception.TokenScopeException;

public abstract class TokenScopeUtils {

    public static final String HASHED_PREFIX = "HASHED:";

    /**
     * Tokenize a scope string by blank space.
     * Use this method to parse a scopeStr.<br>
     * This method does not parse the scope tokens. For parsing use {@link #scopeToScopeContainer(List)}.
     * <pre><code>
     * Examples: 
     * scopeToList("members-read MEMBERS-UPDATE") -> [ "members-read", "MEMBERS-UPDATE" ]
     * scopeToList("applied-permissions/groups:\"readers-group with space\"") -> [ "applied-permissions/groups:\"readers-group with space\"" ]
     * </code></pre>
     * @param scopeStr scope string to be tokenized by space.
     * @return list of string scope tokens or an empty list for a null or empty input scopeStr.
     */
    public static List<String> scopeToList(String scopeStr) throws TokenScopeException {
        // A null or blank scope returns an immutable empty list without pattern validation.
        if (StringUtils.isBlank(scopeStr)) return Collections.emptyList();
        
        // The whole string is validated before splitting, so one bad character rejects the entire
        // scope.
        if (!JwtAccessToken.SCOPE_PATTERN.matcher(scopeStr).matches()) {
            throw new TokenScopeException("scope is malformed: " + scopeStr);
        }

        return splitScopeToList(scopeStr);
    }

    private static List<String> splitScopeToList(String scopeStr) {
        List<String> tokens = new ArrayList<>();
        StringBuilder currentToken = new StringBuilder();
        boolean inQuotes = false;

        // For example, groups:"a b" x splits into [groups:"a b", x].
        for (char c : scopeStr.toCharArray()) {
            // Spaces outside quotes separate tokens. Runs of spaces, and leading or trailing
            // spaces, produce no empty tokens.
            if (c == ' ' && !inQuotes) {
                if (currentToken.length() > 0) {
                    tokens.add(currentToken.toString());
                    currentToken.setLength(0); // Reset the current token buffer
                }
            } else if (c == '"') {
                // Quote characters stay in the token and only toggle whether spaces split. An
                // unbalanced quote keeps the rest of the string as one token.
                inQuotes = !inQuotes;
                currentToken.append(c);
            } else {
                currentToken.append(c);
            }
        }

        if (currentToken.length() > 0) {
            tokens.add(currentToken.toString());
        }

        return tokens;
    }

    /**
     * Hash token's scope unless it is blank or already hashed.
     * @param scopeStr scope text.
     * @return the hashed scope with {@link #HASHED_PREFIX}, or the input unchanged.
     */
    public static String hashScopeIfNeeded(String scopeStr) {
        // The prefix check makes this idempotent, so hashing an already hashed scope returns it
        // unchanged. Null and blank are returned as is.
        if (StringUtils.isNotBlank(scopeStr) && !scopeStr.startsWith(HASHED_PREFIX)) {
            // The scope is hashed twice: first its US_ASCII bytes, then the first digest's bytes.
            // The result is the prefix plus 64 lowercase hex characters.
            byte[] sha2Bytes = Hashing.sha256().hashString(scopeStr, StandardCharsets.US_ASCII).asBytes();
            return HASHED_PREFIX + Hashing.sha256().hashBytes(sha2Bytes).toString();
        }
        return scopeStr;
    }

    public static Set<String> scopeToGroups(String scopeStr) throws TokenScopeException {
        return scopeToScopeContainer(scopeStr).getGroups();
    }

    /**
     * The whole string goes to addRaw unsplit and without the SCOPE_PATTERN check that
     * scopeToGroups applies.
     */
    public static Set<String> scopeToRawGroups(String scopeStr) throws TokenScopeException {
        return scopeToScopeContainerRaw(scopeStr).getGroups();
    }

    /**
     * The list tokens are not validated against the scope pattern here. A null list throws
     * NullPointerException.
     */
    public static Set<String> scopeToGroups(List<String> scopeList) throws TokenScopeException {
        return scopeToScopeContainer(scopeList).getGroups();
    }

    /**
     * Get a ScopeContainer from a scopeStr.<br>
     * Use this method when there is a need to parse a scopeStr's contained tokens using explicit validation rules.<br>
     * To parse tokens using default rules see {@link #scopeToGroups(String)}.
     * @param scopeStr scope string to be tokenized by space.
     * @return ScopeContainer or an empty container if input is blank or empty.
     */
    private static ScopeContainer scopeToScopeContainer(String scopeStr) throws TokenScopeException {
        return scopeToScopeContainer(scopeToList(scopeStr));
    }

    /**
     * Get a ScopeContainer from a scopeList.<br>
     * Use this method when there is a need to parse a scopeList's contained tokens using explicit validation rules.<br>
     * To parse tokens using default rules see {@link #scopeToGroups(List)}.
     * @param scopeList scope tokens list to parse.
     * @return ScopeContainer
     */
    public static ScopeContainer scopeToScopeContainer(List<String> scopeList) throws TokenScopeException {
        ScopeContainer scopeContainer = new ScopeContainer();
        // Tokens are added in list order, and an empty list yields an empty container.
        scopeList.forEach(scopeContainer::add);
        return scopeContainer;
    }

    private static ScopeContainer scopeToScopeContainerRaw(String scopeStr) throws TokenScopeException {
        ScopeContainer scopeContainer = new ScopeContainer();
        scopeContainer.addRaw(scopeStr);
        return scopeContainer;
    }
}
