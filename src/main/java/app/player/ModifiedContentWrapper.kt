/*
 * Callable composable holder that renders ConnatixStickyPlayer with its stored content and
 * modifier.
 */
package app.player

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ModifiedContentWrapper(
    private val content: () -> Unit,
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() {
        ConnatixStickyPlayer(content, modifier)
    }
}
