/*
 * Opens each emitted URL through BrowserNavigator; while the fragment has no activity attached,
 * the URL is dropped.
 */
package com.velvera.android.detail.buzz

import androidx.lifecycle.Observer
import navigation.BrowserNavigator

class UrlObserver(private val fragment: VeltaDorFragment) : Observer<String> {

    override fun onChanged(url: String) {
        fragment.activity?.let { activity ->
            BrowserNavigator.openUrl(activity, 4, url)
        }
    }

}
