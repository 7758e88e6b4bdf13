/*
 * Holds the screen orientation as LiveData. Once registered, ConfigurationCallbacks writes
 * Configuration.orientation into it only when the value differs, so other configuration changes
 * notify no observers.
 */
package com.velvera.commonutils

import android.content.ComponentCallbacks
import android.content.res.Configuration
import androidx.lifecycle.MutableLiveData

/**
 * Set up configuration livedata which fires off when orientation changes
 */
class OrientationLiveData: MutableLiveData<Int>() {

  class ConfigurationCallbacks(val liveData: OrientationLiveData) : ComponentCallbacks {

    override fun onConfigurationChanged(config: Configuration) {
      val temp = liveData.value
      val newValue = config.orientation

      if (temp == null || temp != newValue) {
        // setValue must be called on the main thread.
        liveData.value = config.orientation
      }
    }

    override fun onLowMemory() {
      // no-op
    }
  }

}
