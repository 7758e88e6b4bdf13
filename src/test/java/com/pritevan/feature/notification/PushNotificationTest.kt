/*
 * Serves a generated PNG from a local server and hands the messaging service a push bundle with a
 * title, a top-level deep link and a two-item carousel. It then checks the notification that gets
 * posted. The tap intent must target the trampoline activity, which is started to confirm it opens
 * the top-level link.
 */
package com.pritevan.feature.notification

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job: a push handed to the messaging service becomes a carousel notification that opens the app at its link. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    @Test
    fun pushBecomesCarouselNotificationThatOpensTheLink() {
        // A real 40x30 PNG, so the carousel image downloads decode as bitmaps.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Every path returns the same image, so both a.png and b.png succeed.
            createContext("/") { ex -> ex.sendResponseHeaders(200, png.size.toLong()); ex.responseBody.use { it.write(png) } }
            start()
        }
        // The finally block stops the server even when an assertion fails.
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            val data = Bundle().apply {
                putString("title", "Top story")
                putString("body", "Read it now")
                putString("deepLink", "exampleapp://article/42")
                putString("carousel", """[{"imageURL":"$base/a.png","deepLink":"exampleapp://article/1"},
                    {"imageURL":"$base/b.png","deepLink":"exampleapp://article/2"}]""")
            }
            // create() runs the service's onCreate before the message is delivered by a direct
            // call.
            val service = Robolectric.buildService(CordialFirebaseMessagingService::class.java).create().get()
            service.onMessageReceived(RemoteMessage(data))

            val app = ApplicationProvider.getApplicationContext<Context>()
            val nm = app.getSystemService(NotificationManager::class.java)
            // single() also asserts that exactly one notification was posted.
            val notification = shadowOf(nm).allNotifications.single()
            assertNotNull("carousel view", notification.bigContentView)
            // savedIntent is the intent that the notification's PendingIntent wraps.
            val tap = shadowOf(notification.contentIntent).savedIntent
            assertEquals(NotificationTrampolineActivity::class.java.name, tap.component?.className)

            Robolectric.buildActivity(NotificationTrampolineActivity::class.java, tap).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val opened = shadowOf(app as android.app.Application).nextStartedActivity
            // The trampoline opens the bundle's top-level deepLink, not either carousel item's
            // link.
            assertEquals("exampleapp://article/42", opened.dataString)
        } finally {
            server.stop(0)
        }
    }
}
