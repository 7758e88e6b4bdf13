/*
 * Defines a Room database at schema version 1 with a single results table of ResultsEntity rows,
 * reached through resultsDao().
 */
package com.velvera.data.common.quiz.results.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.google.android.gms.internal.play_billing.h2_2
import results.ResultsDao

@Database(entities = [ResultsEntity::class], version = 1)
@TypeConverters(h2_2::class)
abstract class ResultsDatabase : RoomDatabase() {
  abstract fun resultsDao(): ResultsDao
}
