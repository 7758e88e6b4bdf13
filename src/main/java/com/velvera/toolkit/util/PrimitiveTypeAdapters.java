/*
 * Gson adapters for booleans, longs and ints that never fail on null, empty or non-numeric input.
 * Each one falls back to false or 0 in those cases. Writing passes the value straight through to
 * the JsonWriter.
 */
package com.velvera.toolkit.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient readers for the spice-rack JSON, where flags and numbers also come as strings ("1",
 * "true", "1500000000") and may be null or empty.
 */
public final class PrimitiveTypeAdapters {

    private PrimitiveTypeAdapters() {
    }

    public static final TypeAdapter<Boolean> booleanAdapter = new TypeAdapter<Boolean>() {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            // Peeks before reading, so a JSON null is consumed and counted as false rather than
            // left unread.
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return false;
            }
            if (token == JsonToken.BOOLEAN) {
                return in.nextBoolean();
            }
            // Number tokens also arrive here as text; Gson's nextString turns 1 into "1".
            String text = in.nextString();
            // Only "1" and "true" in any letter case count as true; "0", "yes" and "" all give
            // false.
            return "1".equals(text) || "true".equalsIgnoreCase(text);
        }
    };

    public static final TypeAdapter<Long> longAdapter = new TypeAdapter<Long>() {
        @Override
        public void write(JsonWriter out, Long value) throws IOException {
            out.value(value);
        }

        @Override
        public Long read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return 0L;
            }
            // Numbers and quoted numbers both come back as text from nextString.
            String text = in.nextString();
            try {
                // Parsing through double accepts decimal and exponent forms: "1.5e9" gives
                // 1500000000 and "12.7" gives 12, since the cast drops the fraction.
                return text.isEmpty() ? 0L : (long) Double.parseDouble(text);
            } catch (NumberFormatException e) {
                // Non-numeric text such as "abc" gives 0 instead of failing the whole parse.
                return 0L;
            }
        }
    };

    public static final TypeAdapter<Integer> intAdapter = new TypeAdapter<Integer>() {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            out.value(value);
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return 0;
            }
            String text = in.nextString();
            try {
                // The int cast clamps values out of range, so "3e9" gives 2147483647; "-2.9"
                // truncates toward zero and gives -2.
                return text.isEmpty() ? 0 : (int) Double.parseDouble(text);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    };
}
