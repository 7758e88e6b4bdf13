/*
 * Fails fast on a null argument and otherwise returns the same reference, so a check can sit
 * inside an assignment or a call.
 */
package com.velvera.android.vcr.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Argument checks of the player package: a null reference throws a NullPointerException. */
public final class Preconditions {
    private Preconditions() {
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Same check, but the thrown exception carries the given message.
     */
    @NonNull
    public static <T> T checkNotNull(@Nullable T reference, @NonNull String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
