/*
 * Shows a layout, applies edge-to-edge insets, and, when launched with a RemoteMessage extra under
 * "REMOTE_MESSAGE", forwards that message in an explicit broadcast to NotificationClickedReceiver.
 * The activity then closes itself at once, so it only relays the launch.
 */
package com.pritevan.feature.notification

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.pritevan.feature.notification.receiver.NotificationClickedReceiver
import com.google.firebase.messaging.RemoteMessage

import resources.LayoutIds

import java.util.Objects

import ui.EdgeToEdgeHelper

class NotificationTrampolineActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(LayoutIds.activity_notification_click, null, false)
        Objects.requireNonNull(rootView, "rootView")
        // The cast requires the inflated root to be a FrameLayout; any other root type throws a
        // ClassCastException.
        setContentView(rootView as FrameLayout)

        EdgeToEdgeHelper.applyTo(this)

        // If there are no extras or no message, no broadcast is sent, but the activity still
        // finishes below.
        intent?.extras?.getParcelable<RemoteMessage>("REMOTE_MESSAGE")?.let { remoteMessage ->
            val newIntent = Intent(this, NotificationClickedReceiver::class.java)
            newIntent.putExtra("REMOTE_MESSAGE", remoteMessage)
            sendBroadcast(newIntent)
        }
        finish()
    }
}
