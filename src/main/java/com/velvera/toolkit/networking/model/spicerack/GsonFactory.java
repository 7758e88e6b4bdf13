/*
 * Builds Gson instances with the toolkit's primitive adapters and snake_case field naming; callers
 * needing extra settings take the builder, add to it, then call create.
 */
package com.velvera.toolkit.networking.model.spicerack;

import com.velvera.toolkit.util.PrimitiveTypeAdapters;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

    public static Gson createGson() {
        return createDefaultGsonBuilder().create();
    }

    public static GsonBuilder createDefaultGsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Each adapter is registered for both the boxed and the primitive type, because Gson
        // matches adapters by exact type.
        gsonBuilder.registerTypeAdapter(Boolean.class, PrimitiveTypeAdapters.booleanAdapter);
        gsonBuilder.registerTypeAdapter(boolean.class, PrimitiveTypeAdapters.booleanAdapter);
        gsonBuilder.registerTypeAdapter(Long.TYPE, PrimitiveTypeAdapters.longAdapter);
        gsonBuilder.registerTypeAdapter(Long.class, PrimitiveTypeAdapters.longAdapter);
        gsonBuilder.registerTypeAdapter(Integer.TYPE, PrimitiveTypeAdapters.intAdapter);
        gsonBuilder.registerTypeAdapter(Integer.class, PrimitiveTypeAdapters.intAdapter);
        // A Java field such as pollId maps to the JSON key poll_id.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder;
    }
}
