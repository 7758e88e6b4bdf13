/*
 * Reads and writes an id through the first valid store in its list, which holds a single
 * preferences store; getId caches the text it reads.
 */
package app.identity

import android.content.Context

class CompositeIdStorage(context: Context, storageId: String) {
    val stores: MutableList<EditableText>
    var cachedId: String? = null

    init {
        this.stores = ArrayList()
        this.stores.add(PreferenceIdStorage(context, storageId))
    }

    fun getId(): String? {
        if (this.cachedId == null) {
            for (store in this.stores) {
                if (store.isValid) {
                    this.cachedId = store.text
                    break
                }
            }
        }

        return this.cachedId
    }

    /**
     * saveId leaves cachedId untouched, so after a non-null read, getId keeps returning the
     * earlier value.
     */
    fun saveId(id: String?) {
        for (store in this.stores) {
            if (store.isValid) {
                store.setText(id)
                return
            }
        }
    }
}
