package com.velvera.toolkit.networking;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Responsible for providing an instance of Retrofit using
 * a given client that may or may not be authenticating.
 */
public class RetrofitFactory {
  public static final String BUZZFEED_DOMAIN = "https://media.example/";

  protected static Retrofit.Builder builder = new Retrofit.Builder()
      .addConverterFactory(GsonConverterFactory.create())
      .baseUrl(BUZZFEED_DOMAIN);

  /**
   * Same as passing a null domain, so the base URL is BUZZFEED_DOMAIN.
   */
  public static Retrofit with(RetrofitClientBuilder retrofitClientBuilder) {
    return with(retrofitClientBuilder, null);
  }

  /**
   * A null or empty domain falls back to BUZZFEED_DOMAIN, since TextUtils.isEmpty covers both.
   */
  public static Retrofit with(RetrofitClientBuilder retrofitClientBuilder, @Nullable String domain) {
    return builder.client(retrofitClientBuilder.buildClient())
      .baseUrl(TextUtils.isEmpty(domain) ? BUZZFEED_DOMAIN : domain)
      .build();
  }
}
