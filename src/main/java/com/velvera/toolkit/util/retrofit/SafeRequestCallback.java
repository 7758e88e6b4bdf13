package com.velvera.toolkit.util.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that splits responses: a successful response with a body goes to
 * onSafeResponse, any other response (an error status, or no body) to onNetworkError. A transport
 * failure goes to onFailure. Nothing is delivered once the call was cancelled.
 */
public abstract class SafeRequestCallback<T> implements Callback<T> {

  public abstract void onSafeResponse(Call<T> call, Response<T> response);

  public abstract void onNetworkError(Call<T> call, Response<T> response);

  @Override
  public void onResponse(Call<T> call, Response<T> response) {
    if (call.isCanceled()) {
      return;
    }
    if (response.isSuccessful() && response.body() != null) {
      onSafeResponse(call, response);
    } else {
      onNetworkError(call, response);
    }
  }
}
