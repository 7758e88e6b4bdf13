/*
 * Runnable whose run only reads the static int field a of AlarmManagerSchedulerBroadcastReceiver
 * into a local and returns.
 */
package oc;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class AlarmReceiverRunnable implements Runnable {

  public final void run() {
    int i = AlarmManagerSchedulerBroadcastReceiver.a;
  }
}
