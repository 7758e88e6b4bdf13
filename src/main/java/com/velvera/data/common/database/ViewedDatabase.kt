/*
 * Room database with one viewed-buzz table at schema version 2, reached through viewedBuzzDao,
 * registering StringListConverter for the entity's list columns.
 */
package com.velvera.data.common.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.data.room.StringListConverter
import app.data.room.ViewedBuzzDao

/**
 * Room database for storing viewed buzzes.
 */
@Database(entities = [ViewedBuzzEntity::class], version = 2)
@TypeConverters(StringListConverter::class)
abstract class ViewedDatabase : RoomDatabase() {
    abstract fun viewedBuzzDao(): ViewedBuzzDao
}
