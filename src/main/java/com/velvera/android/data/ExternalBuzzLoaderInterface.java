/*
 * Callback that receives a Buzz once an external load completes.
 */
package com.velvera.android.data;

public interface ExternalBuzzLoaderInterface {
  void onExternalBuzzLoaded(Buzz buzz);
}
