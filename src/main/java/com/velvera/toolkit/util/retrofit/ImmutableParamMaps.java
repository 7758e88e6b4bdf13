package com.velvera.toolkit.util.retrofit;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Query parameter maps handed to Retrofit: entries with a null key or value are left out. */
public final class ImmutableParamMaps {

  private ImmutableParamMaps() {
  }

  public static Map<String, String> buildSanitizedMap(Map<String, String> params) {
    Map<String, String> sanitized = new LinkedHashMap<>();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      if (entry.getKey() != null && entry.getValue() != null) {
        sanitized.put(entry.getKey(), entry.getValue());
      }
    }
    return Collections.unmodifiableMap(sanitized);
  }

  /** An unmodifiable copy of params, entries as they are. */
  public static Map<String, String> copyOf(Map<String, String> params) {
    return Collections.unmodifiableMap(new LinkedHashMap<>(params));
  }
}
