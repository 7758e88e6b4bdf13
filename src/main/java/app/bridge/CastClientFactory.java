/*
 * Creates a remote-display client. It casts the options to RemoteDisplayApi.Options, fills a
 * bundle with a configuration value of 0, then constructs the client from the context, looper,
 * settings and listeners and logs that an instance was created.
 */
package app.bridge;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Looper;

import app.client.ClientConfig;

public final class CastClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
 @Override
 public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper, ClientConfig clientSettings, Object od,
   com.google.android.gms.common.api.e.b_2 connectionCallbacks,
   com.google.android.gms.common.api.e.c_2 connectionFailedListener) {
  RemoteDisplayApi.Options args = (RemoteDisplayApi.Options) od;
  BaseBundle bundle = new Bundle();
  // getClass() throws NullPointerException for null options, so a missing argument fails before
  // the client is built.
  args.getClass();
  bundle.putInt("configuration", 0);
  com.google.android.gms.internal.cast.m0 client = new com.google.android.gms.internal.cast.m0(context, looper, 83,
    clientSettings, connectionCallbacks, connectionFailedListener);
  Object[] os = new Object[0];
  com.google.android.gms.internal.cast.m0.a0.log("instance created", os);
  return client;
 }
}
