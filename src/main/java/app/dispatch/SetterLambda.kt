package app.dispatch

import android.database.DatabaseUtils
import kotlin.coroutines.Continuation
import ob.DefaultComponent

/**
 * The messaging SDK's job that counts the events cached in [store] (table events) and hands the
 * count to [callback]; launched through [DefaultComponent.launch]. Without a database nothing is
 * counted and [callback] is not called.
 */
class SetterLambda(
    private val store: DefaultComponent,
    private val callback: (Any?) -> Unit,
    completion: Continuation<Unit>?
) : (Continuation<Unit>) -> Any? {
    override fun invoke(continuation: Continuation<Unit>): Any? {
        store.database?.readableDatabase?.let { db ->
            callback(DatabaseUtils.queryNumEntries(db, "events"))
        }
        return Unit
    }
}
