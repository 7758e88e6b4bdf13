package com.velvera.android.home.host

import androidx.lifecycle.AndroidViewModel
import app.settings.Edition
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication

/**
 * The view model of the tab hosts (TabHostFragment): the edition whose tabs the host shows.
 */
class HomeHostViewModel(application: BuzzFeedApplication) : AndroidViewModel(application) {
    val edition: Edition
        get() = AppContainer.graph.current().edition
}
