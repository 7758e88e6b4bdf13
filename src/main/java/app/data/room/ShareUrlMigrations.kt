/*
 * Supplies one Room migration, from schema version 1 to 2, exposed as migration1To2 to be
 * registered when the database is built.
 */
package app.data.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Adds the shareUrl column to the viewed_buzzes table.
 */
object ShareUrlMigrations {

    val migration1To2 = ShareUrlMigration()

    class ShareUrlMigration : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // DEFAULT NULL gives every existing row a null shareUrl, so no data has to be copied
            // or backfilled.
            database.execSQL("ALTER TABLE viewed_buzzes ADD COLUMN shareUrl TEXT DEFAULT NULL")
        }
    }
}
