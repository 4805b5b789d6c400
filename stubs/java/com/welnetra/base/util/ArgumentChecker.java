// Stand-in for the welnetra base library's com.welnetra.base.util.ArgumentChecker (not published). Called members only.
package com.welnetra.base.util;

public final class ArgumentChecker {
    private ArgumentChecker() {}

    /** Throws IllegalArgumentException naming the argument when it is null (or an empty string). */
    public static void checkNotNull(Object value, String name) {
        if (value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0)) {
            throw new IllegalArgumentException(name + " must not be null or empty");
        }
    }
}
