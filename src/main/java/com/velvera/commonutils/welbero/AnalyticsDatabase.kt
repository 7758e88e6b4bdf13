/*
 * Room database whose only table holds AnalyticsEventEntity rows, at schema version 1.
 */
package com.velvera.commonutils.welbero

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [AnalyticsEventEntity::class], version = 1)
abstract class AnalyticsDatabase : RoomDatabase()
