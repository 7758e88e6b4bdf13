package com.velvera.android.detail.common

import events.EventObserver

/** The subscriptions a view model holds ([add] adds one), all ended together by [disposeAll]. */
class EventObserverGroup {
    private val subscriptions = mutableListOf<EventObserver<*>>()

    fun add(subscription: EventObserver<*>) {
        subscriptions.add(subscription)
    }

    fun disposeAll() {
        subscriptions.forEach { it.dispose() }
        subscriptions.clear()
    }
}
