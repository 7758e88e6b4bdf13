/*
 * Settings row for choosing the content edition. The summary shows the label of the stored
 * edition, and a tap opens a single-choice dialog over the edition entries. The stored value lives
 * in app.settings.EditionPreference, imported as EditionSetting because it shares this class's
 * name. editionValues and editionEntries are parallel arrays matched by index. The selection is
 * handed to EditionSelectListener together with this preference.
 */
package com.velvera.android.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.preference.Preference
import com.velvera.android.R
import com.google.android.gms.internal.atv_ads_framework.k_2
import dialogs.DialogBuilder
import app.settings.EditionPreference as EditionSetting
import events.EventRelay
import app.providers.EditionSelectListener

class EditionPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    val editionPreference = EditionSetting(context)

    /**
     * Public EventRelay that other code can reach through this preference.
     */
    val changeListeners: EventRelay<Any> = EventRelay()

    val editionEntries: Array<String> by lazy { getContext().resources.getStringArray(R.array.edition_entries) }
    val editionValues: Array<String> by lazy { getContext().resources.getStringArray(R.array.edition_values) }

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = context.getString(R.string.pref_edition)
        key = context.getString(R.string.preference_key_edition_select)
        updateSummary()
    }

    fun updateSummary() {
        if (editionPreference.value.isNullOrEmpty()) {
            // A null or empty stored edition is replaced and saved as locale_default before the
            // lookup.
            editionPreference.value = getContext().getString(R.string.locale_default)
        }
        // An unknown stored value gives -1 from indexOf, which takeIf rejects, so the summary
        // falls back to the first entry. For example, an unlisted code shows editionEntries[0].
        val index = editionValues.indexOf(editionPreference.value).takeIf { it in editionEntries.indices } ?: 0
        val entry = editionEntries[index]
        summary = entry
    }

    override fun onClick() {
        super.onClick()

        k_2.h(this)

        val currentEdition = editionPreference.value
        val currentEditionIndex = editionValues.indexOf(currentEdition)

        val adapter = ArrayAdapter<String>(context, R.layout.dialog_single_radio, editionEntries)

        DialogBuilder(context)
            .setTitle(title)
            .setSingleChoiceItems(adapter, currentEditionIndex, EditionSelectListener(this))
            .setPositiveButton(R.string.ok, null)
            .create()
            .show()
    }
}
