package com.velvera.android.analytics.nielsen.models

import androidx.annotation.Keep

/**
 * App information sent with the initialize call to help Nielsen determine which app this traffic is
 * from
 */
@Keep
class AppSdkConfig(private val appid: String,
                   private val appname: String,
                   private val appVersion: Int,
                   private val nol_devDebug: String) {

  /**
   * Same fixed value for every instance; it is not a constructor parameter, so callers cannot
   * change it.
   */
  private val sfcode: String = "dcr"
}
