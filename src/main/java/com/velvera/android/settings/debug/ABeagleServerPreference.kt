/*
 * Shows a debug setting for choosing an A/B server from the names of the ServerType constants.
 * serverConfig supplies the current server, both for the summary set at construction and for the
 * entry checked when the dialog opens. The choice made in the dialog goes to a
 * ServerOptionListener that receives this preference.
 */
package com.velvera.android.settings.debug

import abeagle.ServerType
import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.preference.Preference
import com.velvera.android.R
import settings.AbeagleServerSetting
import dialogs.DialogBuilder
import events.EventRelay
import app.dialog2.DialogDismissListener
import app.dialog2.ServerOptionListener

class ABeagleServerPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    val serverConfig: AbeagleServerSetting = AbeagleServerSetting(context)

    /**
     * Computed on first access. The order follows ServerType.values(), so a list position matches
     * the constant's ordinal.
     */
    val serverOptions by lazy {
        ServerType.values().map { it.name }.toTypedArray()
    }

    val changeListeners = EventRelay<Any?>()

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = "A/B Server"
        key = context.getString(R.string.preference_key_abeagle_server)
        summary = serverConfig.server.name
    }

    override fun onClick() {
        super.onClick()
        val currentSelection = serverConfig.server.name
        // The lookup is by name, so it gives -1 if the stored name is missing from the list. The
        // second constant gives 1.
        val index = serverOptions.indexOf(currentSelection)
        val serverAdapter = ArrayAdapter<String>(context, R.layout.dialog_single_radio, serverOptions)

        val alert = DialogBuilder(context)
        alert.setTitle("Choose your Server!")
        alert.setPositiveButton(alert.context.getString(R.string.ok), DialogDismissListener())
        alert.setSingleChoiceItems(serverAdapter, index, ServerOptionListener(this))
        alert.show()
    }

}
