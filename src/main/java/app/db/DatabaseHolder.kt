package app.db

import android.database.sqlite.SQLiteOpenHelper

/** Holds the messaging SDK's SQLite helper; the SDK's jobs skip their query while it is unset. */
open class DatabaseHolder {
    var databaseHelper: SQLiteOpenHelper? = null
}
