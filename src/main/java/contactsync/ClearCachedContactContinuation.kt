package contactsync

import app.error.ApiError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Empties the set contact cache (table setcontact) once the cached contact was sent, then runs
 * [completion] on the main thread.
 */
internal suspend fun ApiError.clearContacts(completion: (() -> Unit)?) {
    dbHelper.writableDatabase.delete("setcontact", null, null)
    withContext(Dispatchers.Main) {
        completion?.invoke()
    }
}
