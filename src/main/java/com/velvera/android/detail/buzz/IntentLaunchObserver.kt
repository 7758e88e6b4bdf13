/*
 * Launches each Intent the observed value carries from the fragment. When no activity can handle
 * it, a short toast with the generic error text is shown and the failure logged, so the exception
 * does not propagate.
 */
package com.velvera.android.detail.buzz

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Observer
import com.velvera.android.detail.page.R
import logging.Logger2

class IntentLaunchObserver(
    private val fragment: VeltaDorFragment
) : Observer<Intent> {

    override fun onChanged(intent: Intent) {
        val fragment = fragment
        try {
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.error_snackbar_unknown_error), Toast.LENGTH_SHORT).show()
            Logger2.error("Could not open find activity", e)
        }
    }

}
