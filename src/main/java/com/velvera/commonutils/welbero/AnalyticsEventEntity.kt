/*
 * Room row for the events table: one logged event per id, with its service, event name, log text
 * and timestamp.
 */
package com.velvera.commonutils.welbero

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "events")
data class AnalyticsEventEntity(
    @PrimaryKey val id: Long,
    val service: String,
    val event: String,
    val log: String,
    val timestamp: Long
)
