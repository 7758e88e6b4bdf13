/*
 * Hides the fragment's compose overlay and frees its composition when given true; false changes
 * nothing.
 */
package com.velvera.android.detail.buzz

import android.view.View

class ComposeVisibilityCollector(
    private val fragment: VeltaDorFragment
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(value: Boolean) {
        if (value) {
            fragment.composeView.visibility = View.GONE
            fragment.composeView.disposeComposition()
        }
    }

}
