package com.velvera.toolkit.networking;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Collects what the service helpers add to their HTTP client (network interceptors, whether
 * responses are cached on disk) and builds the OkHttpClient their Retrofit uses.
 */
public class RetrofitClientBuilder {

  private static final long DISK_CACHE_SIZE = 10L * 1024 * 1024;

  private final Context context;
  private final List<Interceptor> networkInterceptors = new ArrayList<>();
  private boolean cacheEnabled = true;

  public RetrofitClientBuilder(Context context) {
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public RetrofitClientBuilder addNetworkInterceptor(Interceptor interceptor) {
    networkInterceptors.add(interceptor);
    return this;
  }

  /** Responses are not kept in the disk cache. */
  public RetrofitClientBuilder noCache() {
    cacheEnabled = false;
    return this;
  }

  public OkHttpClient buildClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    for (Interceptor interceptor : networkInterceptors) {
      builder.addNetworkInterceptor(interceptor);
    }
    if (cacheEnabled) {
      builder.cache(new Cache(new File(context.getCacheDir(), "retrofit_cache"), DISK_CACHE_SIZE));
    }
    return builder.build();
  }
}
