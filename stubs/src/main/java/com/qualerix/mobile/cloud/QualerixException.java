/*
 * Stand-in for the vendor cloud's refusals (the server can't be reached here): an error code and a
 * message, as the vendor SDK hands them to its callbacks.
 */
package com.qualerix.mobile.cloud;

public class QualerixException extends Exception {

    /** The session is missing, signed out or expired. */
    public static final String USER_INVALID = "USER_INVALID";

    public final String code;

    public QualerixException(String code, String message) {
        super(message);
        this.code = code;
    }
}
