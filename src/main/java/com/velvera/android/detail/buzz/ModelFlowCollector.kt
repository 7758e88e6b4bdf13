package com.velvera.android.detail.buzz

import com.google.android.gms.internal.measurement.b9_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onEach

class ModelFlowCollector(
    private val model: VeltaDorViewModel,
    private val fragment: VeltaDorFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both flows get the lifecycle-bound scope, each with its own handler for overlay
        // dismissal or reloads.
        b9_2.o(model.overlayDismissed.onEach(ComposeVisibilityCollector(fragment)), scope)
        b9_2.o(model.reloadEvents.onEach(WebViewReloader(fragment)), scope)
    }

}
