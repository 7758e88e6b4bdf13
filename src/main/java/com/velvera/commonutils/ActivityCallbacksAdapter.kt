package com.velvera.commonutils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Implementation of [Application.ActivityLifecycleCallbacks], which does nothing on method call.
 * Subclasses can override the started, resumed and stopped callbacks and add required logic in them.
 */
abstract class ActivityCallbacksAdapter : Application.ActivityLifecycleCallbacks {
  /**
   * Created, paused, save-state and destroyed are final no-ops, so subclasses can hook only
   * started, resumed and stopped.
   */
  final override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
  override fun onActivityStarted(activity: Activity) {}
  override fun onActivityResumed(activity: Activity) {}
  final override fun onActivityPaused(activity: Activity) {}
  override fun onActivityStopped(activity: Activity) {}
  final override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
  final override fun onActivityDestroyed(activity: Activity) {}
}
