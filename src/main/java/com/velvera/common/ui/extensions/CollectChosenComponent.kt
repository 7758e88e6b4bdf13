/*
 * Turns share-chooser broadcasts into a cold Flow of strings. Collecting the flow registers a
 * receiver for the share action. Each broadcast then emits one category string, or "" when none is
 * found. Cancelling the collector unregisters the receiver.
 */
package com.velvera.common.ui.extensions

import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.velvera.commonutils.AppCategories
import com.velvera.commonutils.registerReceiverCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Emits the resolved name of the component chosen for a share, or an empty string when it is unknown.
 */
fun broadcastReceiverFlow(application: Application): Flow<String> = callbackFlow {
    val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra or a value of another type yields null.
            val componentName = intent.extras?.get(Intent.EXTRA_CHOSEN_COMPONENT) as? ComponentName
            val appName = componentName?.packageName?.let {
                AppCategories.getAppCategory(application, it)
            }
            // trySend does not suspend. If the channel's buffer is full, the value is dropped
            // rather than blocking onReceive.
            trySend(appName ?: "")
        }
    }
    val filter = IntentFilter().apply { addAction("com.velvera.android.ACTION_SHARE") }
    application.registerReceiverCompat(broadcastReceiver, filter)
    // The flow stays open until it is cancelled. callbackFlow throws if its block returns without
    // awaitClose.
    awaitClose { application.unregisterReceiver(broadcastReceiver) }
}
