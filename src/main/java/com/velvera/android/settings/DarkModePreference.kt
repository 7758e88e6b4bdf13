/*
 * Settings row that shows the current dark-mode choice as its summary and, on tap, opens a
 * single-choice dialog of mode entries. The value is read from and written to DarkModeSetting.
 * modeValues and modeEntries are parallel arrays, so the index of the stored value in one picks
 * the label in the other. The choice and dismiss listeners receive this preference, and
 * updateSummary is the public method for refreshing the label.
 */
package com.velvera.android.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.preference.Preference
import appearance.DarkModeSetting
import com.velvera.android.R
import com.google.android.gms.internal.atv_ads_framework.k_2
import dialogs.DialogBuilder
import app.settings3.DarkModeChoiceListener
import app.settings3.DarkModeDismissListener
import app.settings3.DarkModeOkClickListener

class DarkModePreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    val modePreference = DarkModeSetting(context)

    /**
     * Loaded lazily from resources on first use; the entries must stay aligned index by index with
     * modeValues.
     */
    val modeEntries: Array<String> by lazy { getContext().resources.getStringArray(R.array.dark_mode_entries) }
    val modeValues: Array<String> by lazy { getContext().resources.getStringArray(R.array.dark_mode_values) }

    init {
        layoutResource = R.layout.preference_buzzfeed
        title = context.getString(R.string.pref_dark_mode)
        updateSummary()
    }

    fun updateSummary() {
        // A null or empty value is replaced before the lookup and saved as the follow-system mode
        // string.
        if (modePreference.value.isNullOrEmpty()) {
            modePreference.value = getContext().getString(R.string.mode_follow_system)
        }
        val index = modeValues.indexOf(modePreference.value)
        summary = modeEntries[index]
    }

    override fun onClick() {
        super.onClick()

        k_2.h(this)

        val currentMode = modePreference.value
        val currentIndex = modeValues.indexOf(currentMode)

        val adapter = ArrayAdapter(context, R.layout.dialog_single_radio, modeEntries)

        val builder = DialogBuilder(context)
        builder.setTitle(title)
        builder.setOnDismissListener(DarkModeDismissListener(this))
        builder.setPositiveButton(builder.context.getString(R.string.ok), DarkModeOkClickListener())
        builder.setSingleChoiceItems(adapter, currentIndex, DarkModeChoiceListener(this))
        builder.show()
    }
}
