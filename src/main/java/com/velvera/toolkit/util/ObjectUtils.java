package com.velvera.toolkit.util;

/**
 * Argument checks shared by the toolkit's helpers and the spice-rack mappers.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * Returns the reference, so callers can check and assign in one step.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
