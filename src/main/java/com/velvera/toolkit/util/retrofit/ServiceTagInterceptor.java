package com.velvera.toolkit.util.retrofit;

import android.net.TrafficStats;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Tags the socket traffic of a service's requests with the service's name (network statistics). */
public class ServiceTagInterceptor implements Interceptor {

  private final String tag;

  public ServiceTagInterceptor(String tag) {
    this.tag = tag;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    int previous = TrafficStats.getThreadStatsTag();
    TrafficStats.setThreadStatsTag(tag.hashCode());
    try {
      return chain.proceed(chain.request());
    } finally {
      TrafficStats.setThreadStatsTag(previous);
    }
  }
}
