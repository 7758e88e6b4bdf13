/*
 * Runs ModelFlowCollector each time the fragment's lifecycle reaches the given state and cancels
 * it when the lifecycle drops below, so model flows are collected only in that window.
 */
package com.velvera.android.detail.buzz

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class LifecycleModelCollector(
    private val fragment: VeltaDorFragment,
    private val state: Lifecycle.State,
    private val model: VeltaDorViewModel,
    private val viewFragment: VeltaDorFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.lifecycle.repeatOnLifecycle(
            state,
            ModelFlowCollector(model, viewFragment)
        )
    }

}
