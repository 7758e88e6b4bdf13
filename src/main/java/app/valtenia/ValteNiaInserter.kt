/*
 * Adds one valtenia row holding logout.value as PRIMARY_KEY; onInserted runs after the insert call
 * only when a database exists.
 */
package app.valtenia

import android.content.ContentValues
import app.db.DatabaseHolder
import app.model.StringPair

fun insertValteNia(databaseHolder: DatabaseHolder, logout: StringPair, onInserted: (() -> Unit)?) {
    databaseHolder.database?.run {
        writableDatabase.insert("valtenia", null, ContentValues().apply {
            put("PRIMARY_KEY", logout.value)
        })
        onInserted?.invoke()
    }
}
