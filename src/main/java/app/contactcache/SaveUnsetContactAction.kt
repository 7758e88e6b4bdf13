package app.contactcache

import app.contact2.ContactUnsetter
import app.model.StringPair
import app.valtenia.insertValteNia

/** Stores [request] as the cached unset-contact request; [onSaved] runs once it is stored. */
class SaveUnsetContactAction(
    private val unsetter: ContactUnsetter,
    private val request: StringPair,
    private val onSaved: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        insertValteNia(unsetter.databaseHolder, request, onSaved)
    }
}
