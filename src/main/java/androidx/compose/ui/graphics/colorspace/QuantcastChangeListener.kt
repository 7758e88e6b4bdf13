package androidx.compose.ui.graphics.colorspace

import android.content.Context
import androidx.preference.Preference
import com.quantcast.measurement.service.QuantcastClient

/** The settings screen's Quantcast switch: switched off opts the user out of Quantcast measurement, on opts back in. */
class QuantcastChangeListener(private val context: Context) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        QuantcastClient.setOptOut(context, newValue != true)
        return true
    }
}
