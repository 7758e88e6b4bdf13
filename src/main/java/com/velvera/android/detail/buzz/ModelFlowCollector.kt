/*
 * Starts two collectors in the given scope: overlay dismissals go to ComposeVisibilityCollector
 * and reload events to WebViewReloader, and both stop when the scope is cancelled.
 */
package com.velvera.android.detail.buzz

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ModelFlowCollector(
    private val model: VeltaDorViewModel,
    private val fragment: VeltaDorFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.overlayDismissed.onEach(ComposeVisibilityCollector(fragment)).launchIn(scope)
        model.reloadEvents.onEach(WebViewReloader(fragment)).launchIn(scope)
    }

}
