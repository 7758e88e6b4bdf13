/*
 * Shows a debug setting for choosing a DFP server, limited to a subset of the DfpServerType names.
 * dfpConfig gives the current server for the summary at construction and for the checked entry on
 * each click. The picked entry goes to a DfpServerOptionListener that receives this preference,
 * and the OK button uses DialogDismissListener3.
 */
package com.velvera.android.settings.debug

import ads.nativead.DfpServerType
import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.preference.Preference
import com.velvera.android.R
import settings.DfpServerSetting
import dialogs.DialogBuilder
import events.EventRelay
import app.dialog2.DfpServerOptionListener
import app.dialog2.DialogDismissListener3

class DFPServerPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    val dfpConfig: DfpServerSetting = DfpServerSetting(context)

    val serverOptions by lazy {
        // Only names containing the fixed substring are kept, and their enum order is preserved. A
        // list index is therefore not an enum ordinal.
        DfpServerType.values().map { it.name }.filter { string -> string.contains("BUZZFEED") }.toTypedArray()
    }

    val changeListeners = EventRelay<Any?>()

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = "DFP Server"
        key = context.getString(R.string.preference_key_dfp_server)
        summary = dfpConfig.server.name
    }

    override fun onClick() {
        super.onClick()
        val currentSelection = dfpConfig.server.name
        // If the stored server's name was removed by the filter, indexOf returns -1. For example,
        // a server whose name lacks the substring gives -1.
        val index = serverOptions.indexOf(currentSelection)
        val serverAdapter = ArrayAdapter<String>(context, R.layout.dialog_single_radio, serverOptions)

        val alert = DialogBuilder(context)
        alert.setTitle("Choose your Server!")
        alert.setPositiveButton(alert.context.getString(R.string.ok), DialogDismissListener3())
        alert.setSingleChoiceItems(serverAdapter, index, DfpServerOptionListener(this))
        alert.show()
    }

}
