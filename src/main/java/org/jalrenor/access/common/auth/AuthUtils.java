package org.jalrenor.access.common.auth;

import jakarta.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for auth
 */
public final class AuthUtils {

    private AuthUtils() {
        // cannot instantiate
    }

    /**
     * Get the username from http request object, invoke when the HttpSso authentication was already verified
     *
     * @param request        a {@link HttpServletRequest} object with HttpSso authentication properties
     * @param requestVariable a request variable to use to find the username
     * @return the username as {@link String} or null if wasn't found
     */
    public static String extractHttpSsoUsername(HttpServletRequest request, String requestVariable) {
        String ssoUserName = null;
        if(StringUtils.isNotBlank(requestVariable) ){
            Object userAttribute = request.getAttribute(requestVariable);
            if (userAttribute != null) {
                ssoUserName = userAttribute.toString();
            }
            if(StringUtils.isBlank(ssoUserName)){
                ssoUserName = request.getRemoteUser();
            }
            if(StringUtils.isBlank(ssoUserName)){
                ssoUserName = request.getHeader(requestVariable);
            }
        }

        return ssoUserName != null ? ssoUserName.toLowerCase() : null;
    }
}
