/*
 * Holds one of two deferred jobs behind a single Runnable, chosen by which constructor is used:
 * applying a playspace config to a player, or setting up the app's notification delegate. The
 * player constructor sets kind to 0, and the context constructor sets kind to 1 and keeps a task
 * that is completed when run finishes. All fields are final, so each instance repeats the same job
 * on every run.
 */
package com.quadator.connatixplayersdk.external;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import androidx.compose.ui.platform.r_2;

import tasks.TaskSource;

public final class SetupRunnable implements Runnable {
  /**
   * A ConnatixPlayer for kind 0 and a Context otherwise; run casts it back according to kind.
   */
  public final Object target;

  // 0: apply a playspace config to a player, otherwise: configure the notification delegate
  public final int kind;

  /**
   * A PlayspaceConfig for kind 0 and a TaskSource otherwise.
   */
  public final Object argument;

  /**
   * For kind 0 it is passed on to the config call; otherwise it picks which notification-manager
   * call run makes.
   */
  public final boolean flag;

  public SetupRunnable(Context context, boolean flag, TaskSource task) {
    super();
    this.kind = 1;
    this.target = context;
    this.flag = flag;
    this.argument = task;
  }

  public SetupRunnable(ConnatixPlayer player, PlayspaceConfig config, boolean flag) {
    super();
    this.kind = 0;
    this.target = player;
    this.argument = config;
    this.flag = flag;
  }

  public final void run() {
    switch(this.kind) {
      case 0: {
        ConnatixPlayer$setConfig$2.b(((ConnatixPlayer)this.target), ((PlayspaceConfig)this.argument), this.flag);
        break;
      }
      default: {
        Context context = (Context) this.target;
        TaskSource task = (TaskSource) this.argument;
        try {
          // Setup happens only when the binder caller's uid equals this app's uid; outside a
          // binder transaction getCallingUid returns this process's own uid, so a direct call
          // passes.
          if(Binder.getCallingUid() == context.getApplicationInfo().uid) {
            Context appContext = context.getApplicationContext();
            // Falls back to the given context when there is no application context, so the
            // preference write still has a Context.
            if(appContext == null) {
              appContext = context;
            }

            // Mode 0 is private; apply updates memory at once and writes to disk asynchronously.
            SharedPreferences.Editor editor = appContext.getSharedPreferences("com.google.firebase.messaging", 0).edit();
            editor.putBoolean("proxy_notification_initialized", true);
            editor.apply();
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // With flag set, the manager goes to r_2.a and run returns without checking the
            // current delegate.
            if(this.flag) {
              r_2.a(notificationManager);
              return;
            }

            // Calling equals on the literal makes a null delegate compare false, so any other
            // delegate, or none, is left as it is.
            if("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
              androidx.appcompat.widget.b_2.b(notificationManager);
            }

            return;
          }

          Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
          return;
        }
        finally {
          // Runs on every exit path, including a uid mismatch or a thrown exception, so a waiter
          // on the task always sees it completed with a null result.
          task.setResult(null);
        }
      }
    }
  }
}
