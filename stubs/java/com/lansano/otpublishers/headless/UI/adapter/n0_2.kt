// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.UI.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A consent list adapter; its rows hand the tapped entry's id to [a_2.f]. */
class n0_2 {
    class a_2(itemView: View, @JvmField val f: (String) -> Unit) : RecyclerView.ViewHolder(itemView)
}
