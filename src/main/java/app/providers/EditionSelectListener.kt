/*
 * Handles a dialog choice in one of two ways, set by the constructor: it runs a callback, or it
 * stores the chosen edition in the preference and notifies that preference's listeners.
 */
package app.providers

import android.content.DialogInterface
import app.payloads.SettingsChangedEvent
import com.velvera.android.settings.EditionPreference

class EditionSelectListener : DialogInterface.OnClickListener {

    private lateinit var memberReference: () -> Unit

    private lateinit var preferenceMember: EditionPreference


    constructor(callback: () -> Unit) {
        memberReference = callback

    }

    constructor(editionPreference: EditionPreference) {
        preferenceMember = editionPreference

    }

    @Suppress("UNCHECKED_CAST")
    override fun onClick(dialog: DialogInterface?, which: Int) {

        if (this::memberReference.isInitialized) {
            memberReference.invoke()
        } else {
            // The value of which is an index into editionValues, so it must be within bounds. The
            // value and summary are updated before the event is published.
            val mEditionValues = preferenceMember.editionValues
            val newEdition = mEditionValues[which]
            preferenceMember.editionPreference.value = newEdition
            preferenceMember.updateSummary()

            preferenceMember.changeListeners.publish(SettingsChangedEvent())
        }

    }
}
