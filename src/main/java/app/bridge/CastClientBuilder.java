/*
 * Builds and returns a new client from the context, looper, settings and both connection
 * listeners. The opaque options argument is first cast to the expected options type.
 */
package app.bridge;

import android.content.Context;
import android.os.Looper;

import app.client.ClientConfig;

public final class CastClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
 @Override
 public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper, ClientConfig clientSettings, Object od,
   com.google.android.gms.common.api.e.b_2 connectionCallbacks,
   com.google.android.gms.common.api.e.c_2 connectionFailedListener) {
  // This cast throws ClassCastException when the options are of another type, which stops the
  // build before any client exists.
  com.google.android.gms.common.api.a_2.d_2.c_2 args = (com.google.android.gms.common.api.a_2.d_2.c_2) od;
  com.google.android.gms.internal.cast.l0_2 client = new com.google.android.gms.internal.cast.l0_2(context, looper, 83,
    clientSettings, connectionCallbacks, connectionFailedListener);
  return client;
 }
}
