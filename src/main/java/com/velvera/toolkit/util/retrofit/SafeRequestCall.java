package com.velvera.toolkit.util.retrofit;

import retrofit2.Call;

/** A Retrofit call whose outcome goes to a SafeRequestCallback; it can be cancelled. */
public class SafeRequestCall<T> {

  private final Call<T> call;

  public SafeRequestCall(Call<T> call) {
    this.call = call;
  }

  public void enqueue(SafeRequestCallback<T> callback) {
    call.enqueue(callback);
  }

  public void cancel() {
    call.cancel();
  }
}
