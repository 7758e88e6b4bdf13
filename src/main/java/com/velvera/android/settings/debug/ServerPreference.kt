/*
 * Debug setting for choosing a server from a single-choice list. Display names and stored values
 * come from two parallel string arrays matched by index, and the current choice is read from
 * ServerSetting. Picking an item is handled by a ServerSelectionListener given this preference,
 * and the OK button uses DialogDismissListener4.
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.preference.Preference
import com.velvera.android.R
import app.dialog2.DialogDismissListener4
import app.dialog2.ServerSelectionListener
import dialogs.DialogBuilder
import events.EventRelay
import settings.ServerSetting

class ServerPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    val serverStore = ServerSetting(context)
    /**
     * entries and values must keep the same order and length, because an index found in values is
     * used to read entries.
     */
    val entries by lazy { context.resources.getStringArray(R.array.server_entries) }
    val values by lazy { context.resources.getStringArray(R.array.server_values) }
    val events = EventRelay<Any>()

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = "All Servers"
        key = context.getString(R.string.preference_key_server)
        setDefaultValue(0)
        // Show the display name of the currently selected server
        summary = entries.getOrNull(values.indexOf(serverStore.value))
    }

    override fun onClick() {
        super.onClick()

        // An unknown stored value yields -1 here, and that is passed on as the initially checked
        // position.
        val index = values.indexOf(serverStore.value)
        val adapter = ArrayAdapter<String>(context, R.layout.dialog_single_radio, entries)
        val dialogBuilder = DialogBuilder(context)
        dialogBuilder.setTitle("Choose your Server!")
        dialogBuilder.setPositiveButton(dialogBuilder.context.getString(R.string.ok), DialogDismissListener4())
        dialogBuilder.setSingleChoiceItems(adapter, index, ServerSelectionListener(this))

        dialogBuilder.show()
    }
}
