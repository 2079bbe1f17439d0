/*
 * Returns its argument for inline use; a null argument throws NullPointerException without a
 * message.
 */
package com.tuya.sdk.logger;

/**
 * The logger's null check.
 */
final class Utils {

    private Utils() {
    }

    static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
