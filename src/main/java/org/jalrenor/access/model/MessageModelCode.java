package org.jalrenor.access.model;

/**
 * String codes for message models. Anything matching on these values depends on their exact text,
 * so a value should change only together with the code that reads it. Most mirror HTTP status
 * names, while PASSWORD_EXPIRED, DISABLED and TOKEN_VERIFICATION_FAILED have no HTTP status of
 * that name.
 */
public class MessageModelCode {
    /**
     * The request was successful.
     */
    public static final String CODE_OK = "OK";

    /**
     * A required parameter is missing, a parameter is not valid or the request is not valid for some other reason.
     */
    public static final String CODE_BAD_REQUEST = "BAD_REQUEST";

    /**
     * Authentication information is missing or invalid.
     */
    public static final String CODE_UNAUTHORIZED = "UNAUTHORIZED";

    /**
     * The authenticated user is not allowed to access that resource.
     */
    public static final String CODE_FORBIDDEN = "FORBIDDEN";

    /**
     * The provided URI does not match any known resource.
     */
    public static final String CODE_NOT_FOUND = "NOT_FOUND";

    /**
     * The requested resource does not support HTTP method used.
     */
    public static final String CODE_METHOD_NOT_ALLOWED = "METHOD_NOT_ALLOWED";

    /**
     * A resource of the same name already exists.
     */
    public static final String CODE_CONFLICT = "CONFLICT";

    /**
     * Rate-limiting error.
     */
    public static final String CODE_TOO_MANY_REQUESTS = "TOO_MANY_REQUESTS";

    /**
     * The password has expired on the authenticated user.
     */
    public static final String CODE_PASSWORD_EXPIRED = "PASSWORD_EXPIRED";

    /**
     * One or more preconditions to the call failed.
     */
    public static final String CODE_PRECONDITION_FAILED = "PRECONDITION_FAILED";

    /**
     * Indicates the service is currently not available.
     */
    public static final String CODE_UNAVAILABLE = "UNAVAILABLE";

    /**
     * The specified resource, or more commonly, the containing service, is disabled.
     */
    public static final String CODE_DISABLED = "DISABLED";

    /**
     * Used on token verification failures.
     */
    public static final String CODE_TOKEN_VERIFICATION_FAILED = "TOKEN_VERIFICATION_FAILED";

    /**
     * Unexpected message code.
     */
    public static final String CODE_INTERNAL_SERVER_ERROR = "INTERNAL_SERVER_ERROR";
}
