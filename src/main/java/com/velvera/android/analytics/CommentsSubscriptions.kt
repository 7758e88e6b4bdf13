package com.velvera.android.analytics

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.payloads.KeyValuePayload
import calrolin.CalrolinScreenEvents
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType
import com.velvera.common.analytics.subscriptions.ScreenInfo
import events.EventSubject
import events.EventWrapper

/**
 * Routes the comments screen's events to Calrolin: each action payload (love, flag, back, ...)
 * becomes a content action, for as long as the screen that subscribed lives.
 */
class CommentsSubscriptions(private val events: EventSubject<Any>, private val calrolinClient: CalrolinV3Client) {

    fun subscribe(owner: LifecycleOwner, screenInfo: ScreenInfo?) {
        val subscription: EventWrapper = events.ofType(KeyValuePayload::class.java).subscribe { payload ->
            val type = ContentActionType.entries.firstOrNull { it.name == payload.key } ?: return@subscribe
            CalrolinScreenEvents.sendContentAction(calrolinClient, type, payload.value, payload)
        }
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = subscription.dispose()
        })
    }
}
