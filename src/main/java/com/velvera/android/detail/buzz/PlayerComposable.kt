/*
 * A callable composable that renders the detail page's player content wrapped in
 * BuzzFeedTheme.applyTheme(false).
 */
package com.velvera.android.detail.buzz

import androidx.compose.runtime.Composable
import theme.BuzzFeedTheme

class PlayerComposable(private val fragment: VeltaDorFragment) {

    @Composable
    operator fun invoke() {
        BuzzFeedTheme.applyTheme(false) {
            ConfigurePlayerContent(fragment)
        }
    }
}
