// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.UI.adapter

import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView

/** A single-choice consent list adapter: [d] is the radio button of the row checked last. */
class c0_2 {
    @JvmField
    var d: RadioButton? = null

    /** A row: [b] is its radio button. */
    class a_2(itemView: View, @JvmField val b: RadioButton) : RecyclerView.ViewHolder(itemView)
}
