/*
 * Shows a debug setting for picking a cache timeout from the names of the
 * CachePreferenceHolder.CacheType constants. The stored type is read from cacheConfig once to set
 * the summary, and again on each click to mark the current entry in a single-choice dialog. The
 * selection is handed to a CacheOptionListener built with this preference.
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.preference.Preference
import com.velvera.android.R
import settings.CachePreferenceHolder
import dialogs.DialogBuilder
import events.EventRelay
import app.dialog2.CacheOptionListener
import app.dialog2.DialogDismissListener

class ABeagleCachePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    val cacheConfig = CachePreferenceHolder(context)

    /**
     * Built on first use. map keeps enum declaration order, so position i holds values()[i].name.
     */
    val timeoutOptions by lazy {
        CachePreferenceHolder.CacheType.values().map { it.name }.toTypedArray()
    }

    val changeListeners = EventRelay<Any?>()

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = "A/B Cache Timeout"
        key = context.getString(R.string.preference_key_abcache_timeout)
        summary = cacheConfig.cacheType.name
    }

    override fun onClick() {
        super.onClick()

        val currentSelection = cacheConfig.cacheType.name
        // This is -1 when the stored name is not in the list. If the stored type is the third
        // constant, index is 2.
        val index = timeoutOptions.indexOf(currentSelection)
        val cacheOptions = ArrayAdapter<String>(context, R.layout.dialog_single_radio, timeoutOptions)

        val alert = DialogBuilder(context)
        alert.setTitle("Choose your Timeout!")
        alert.setPositiveButton(alert.context.getString(R.string.ok), DialogDismissListener())
        alert.setSingleChoiceItems(cacheOptions, index, CacheOptionListener(this))
        alert.show()
    }

}
