package com.pritevan.feature.notification.carousel

import android.app.Activity
import android.os.Bundle
import app.carousel.CarouselItemActionListener
import com.pritevan.feature.notification.receiver.cancelNotification
import com.pritevan.feature.notification.receiver.openAppAt

/**
 * A tap on a carousel image: opens the app at the deep link of the image shown, then closes.
 */
class NotificationCarouselOpenItemActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.extras?.getBundle("bundle")?.getInt("notification_id")
        if (id != null) {
            cancelNotification(this, intent.extras)
            openAppAt(this, CarouselItemActionListener.currentDeepLink(id))
            CarouselItemActionListener.release(this, id)
        }
        finish()
    }
}
