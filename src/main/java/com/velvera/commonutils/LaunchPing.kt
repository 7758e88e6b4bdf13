/*
 * Registers a receiver, passing RECEIVER_NOT_EXPORTED from TIRAMISU onward and using the flagless
 * overload before that.
 */
package com.velvera.commonutils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

fun Context.registerReceiverCompat(receiver: BroadcastReceiver, filter: IntentFilter?) {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
  } else {
    @Suppress("UnspecifiedRegisterReceiverFlag")
    registerReceiver(receiver, filter)
  }
}
