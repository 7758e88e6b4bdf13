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

    public static final InfiniteQuizzesResponse fromJson(String str) {
        return Companion.fromJson(str);
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final InfiniteQuizzesResponse fromJson(String str) {
            Intrinsics.checkParameterIsNotNull(str, "json");
            // Gson fills fields without calling the constructor, so results can still be null when
            // the JSON has no results key.
            Object fromJson = new Gson().fromJson(str, InfiniteQuizzesResponse.class);
            // Empty JSON makes Gson return null, which this check turns into an exception;
            // malformed JSON throws from Gson itself.
            Intrinsics.checkExpressionValueIsNotNull(fromJson, "Gson().fromJson(json, In\u2026zzesResponse::class.java)");
            return (InfiniteQuizzesResponse) fromJson;
        }
    }
}
