package service

import com.pritevan.feature.sendevent.EventSenderService

/** The binder the event sender service hands to its bound configuration. */
typealias EventServiceBinder = EventSenderService.LocalBinder
