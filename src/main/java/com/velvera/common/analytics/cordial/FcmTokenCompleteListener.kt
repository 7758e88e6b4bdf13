/*
 * Completion callback for a token fetch: on success it passes the fetched token to the tracker's
 * push handler, and on failure it logs the task's exception and stops.
 */
package com.velvera.common.analytics.cordial

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import logging.Logger

class FcmTokenCompleteListener(
    private val token: String,
    private val cordial: CordialTracker,
    private val context: Context
) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            Logger.e("Fetching FCM registration token failed", task.exception)
            return
        }

        // Get new Instance ID token
        val newToken = task.result
        Logger.d("FCM registration token $newToken")

        // Uses the task result, not the token given to the constructor.
        cordial.pushHandler.handleRegisteredToken(context, newToken)
    }
}
