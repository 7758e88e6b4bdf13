/*
 * Holds one quiz entry as a mutable name and id pair, and rejects null for both in the constructor
 * and both setters.
 */
package com.velvera.toolkit.networking.model.spicerack;

import kotlin.jvm.internal.Intrinsics;

public final class InfiniteQuiz {

    private String name;

    private String id;


    public InfiniteQuiz(String name, String id) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(id, "id");
        this.name = name;
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String value) {
        // The label is the placeholder the Kotlin runtime uses for a setter argument; a null value
        // throws here instead of being stored.
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.id = value;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.name = value;
    }
}
