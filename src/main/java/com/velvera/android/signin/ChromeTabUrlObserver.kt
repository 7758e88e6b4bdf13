/*
 * Opens each emitted URL through the navigator from the fragment's activity. Any exception is
 * logged and not rethrown.
 */
package com.velvera.android.signin

import androidx.lifecycle.Observer
import logging.Logger
import ui.Navigator

class ChromeTabUrlObserver(@JvmField val fragment: SignInFragment) : Observer<String> {

    override fun onChanged(it: String) {
        try {
            // A null activity, as when the fragment is not attached, drops the URL silently.
            fragment.activity?.let { activity ->
                Navigator.open(activity, 4, it)
            }
        } catch (e: Exception) {
            Logger.logError(e, "Error opening Chrometab")
        }
    }
}
