/*
 * Suspends while feeding the client's processed events to a PageViewEventCollector.
 */
package com.velvera.common.analytics

import app.timespent.TimeSpentTracker

suspend fun eventProcessCollectionCoroutine(controller: TimeSpentTracker) {
    controller.calrolinV3Client.eventsProcessed.collect(PageViewEventCollector(controller))
}
