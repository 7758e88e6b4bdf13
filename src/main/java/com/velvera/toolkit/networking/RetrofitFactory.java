package com.velvera.toolkit.networking;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import g.a.a.a_2;
import g.m;

/**
 * Responsible for providing an instance of Retrofit using
 * a given client that may or may not be authenticating.
 */
public class RetrofitFactory {
  public static final String BUZZFEED_DOMAIN = "https://media.example/";

  protected static m.a_2 builder = new m.a_2()
      .a(a_2.a())
      .a(BUZZFEED_DOMAIN);

  /**
   * Same as passing a null domain, so the base URL is BUZZFEED_DOMAIN.
   */
  public static m with(RetrofitClientBuilder retrofitClientBuilder) {
    return with(retrofitClientBuilder, null);
  }

  /**
   * A null or empty domain falls back to BUZZFEED_DOMAIN, since TextUtils.isEmpty covers both.
   */
  public static m with(RetrofitClientBuilder retrofitClientBuilder, @Nullable String domain) {
    return builder.a(retrofitClientBuilder.buildClient())
      .a(TextUtils.isEmpty(domain) ? BUZZFEED_DOMAIN : domain)
      .a();
  }
}
