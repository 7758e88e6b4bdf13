/*
 * Parses a JSON payload with Gson into a wrapper around a list of InfiniteQuiz entries. The static
 * fromJson on the outer class only forwards to the Companion singleton, which does the parsing and
 * makes sure a non-null response comes back.
 */
package com.velvera.toolkit.networking.model.spicerack;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

import java.util.ArrayList;

public final class InfiniteQuizzesResponse {

    public static final Companion Companion = new Companion(null);

    private final ArrayList<InfiniteQuiz> results;

    public InfiniteQuizzesResponse(ArrayList<InfiniteQuiz> results) {
        Intrinsics.checkParameterIsNotNull(results, "results");
        this.results = results;
    }

    public final ArrayList<InfiniteQuiz> getResults() {
        return this.results;
    }

    public static final InfiniteQuizzesResponse fromJson(String json) {
        return Companion.fromJson(json);
    }

    public static final class Companion {
        private Companion() {

        }

        /**
         * Its extra marker argument only tells it apart from the private no-argument constructor,
         * so passing null is enough.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final InfiniteQuizzesResponse fromJson(String json) {
            Intrinsics.checkParameterIsNotNull(json, "json");
            // A new Gson instance is built per call, so no parser state is shared between
            // responses.
            InfiniteQuizzesResponse response = new Gson().fromJson(json, InfiniteQuizzesResponse.class);
            // For empty input Gson returns null instead of an object, so this check turns that
            // case into an exception rather than handing back null.
            Intrinsics.checkExpressionValueIsNotNull(response, "Gson().fromJson(json, In\u2026zzesResponse::class.java)");
            return response;
        }
    }
}
