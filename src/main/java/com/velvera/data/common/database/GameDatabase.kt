/*
 * Room database with one game session table at schema version 1; instance holds a shared copy,
 * marked volatile so a stored value is visible across threads.
 */
package com.velvera.data.common.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.data.room.GameSessionDao
import app.data.room.GameSessionEntity

@Database(
    entities = [GameSessionEntity::class],
    version = 1
)
abstract class GameDatabase : RoomDatabase() {

    abstract fun gameDao(): GameSessionDao

    companion object {
        @Volatile
        var instance: GameDatabase? = null
    }
}
