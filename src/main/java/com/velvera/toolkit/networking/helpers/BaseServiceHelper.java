package com.velvera.toolkit.networking.helpers;

import com.velvera.toolkit.networking.RetrofitClientBuilder;

import retrofit2.Retrofit;

/**
 * Base of the service helpers: holds the client builder the subclass configures in its
 * constructor, and creates the Retrofit and the service interface on first use.
 */
public abstract class BaseServiceHelper<S> {

  protected final RetrofitClientBuilder mRetrofitClientBuilder;
  private S service;

  protected BaseServiceHelper(RetrofitClientBuilder retrofitClientBuilder) {
    mRetrofitClientBuilder = retrofitClientBuilder;
  }

  protected abstract Retrofit onCreateRetrofit(RetrofitClientBuilder retrofitClientBuilder);

  protected abstract S createService(Retrofit retrofit);

  /** Responses of this service are not cached on disk. */
  protected void noCache() {
    mRetrofitClientBuilder.noCache();
  }

  public synchronized S getService() {
    if (service == null) {
      service = createService(onCreateRetrofit(mRetrofitClientBuilder));
    }
    return service;
  }
}
