package com.pritevan.lifecycle.devicelock

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cordial2.CordialService

/**
 * Follows the device's lock: the screen going off leaves the app closed for the SDK, the user
 * unlocking it opens it again.
 */
class DeviceLockListener(val service: CordialService) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_SCREEN_OFF -> service.appOpen = false
            Intent.ACTION_USER_PRESENT -> service.appOpen = true
        }
    }
}
