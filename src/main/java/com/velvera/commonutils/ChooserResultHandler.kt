/*
 * Receives the broadcast sent after the user picks a target in a share chooser. It turns the
 * chosen component's package name into a category through AppCategories and pushes that category
 * into the listener's live data.
 */
package com.velvera.commonutils

import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.network3.ShareActionLiveData

class ChooserResultHandler(
  val application: Application,
  private val listener: ShareActionLiveData.ShareCallback
) {
  val receiver = ChosenComponentReceiver()

  inner class ChosenComponentReceiver() : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      val key = "android.intent.extra.CHOSEN_COMPONENT"
      val clicked = intent.extras?.get(key) as? ComponentName
      val packageName = clicked?.packageName
      val appCategory = packageName?.let {
        AppCategories.getAppCategory(
          listener.liveData.context,
          packageName
        )
      }

      // When the extra is missing or isn't a ComponentName, null is passed on.
      listener.liveData.setValue(appCategory)
    }
  }
}
