package com.velvera.android

import app.nielsen.NielsenClient
import detail.BuzzFeedDetailModule

/**
 * The app component its callers reach as `AppContainer.get().component.outer`: the Nielsen client (the detail
 * module's) for the settings' opt-out row and the opt-out page. An extension, so that it doesn't shadow the
 * `component` of view-model code that runs `with(appContainer)`.
 */
class AppComponent {
    val outer: AppComponent get() = this
    val nielsenClient: NielsenClient get() = BuzzFeedDetailModule.initialize().dependencies.nielsenClient
}

val AppContainer.component: AppComponent by lazy { AppComponent() }
