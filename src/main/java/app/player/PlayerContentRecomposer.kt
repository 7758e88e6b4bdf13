/*
 * Callable composable holder that renders ConnatixPlayerContainer with the stored content
 * callback.
 */
package app.player

import androidx.compose.runtime.Composable

class PlayerContentRecomposer(
    private val content: (PlayerPayload) -> Unit
) {
    @Composable
    operator fun invoke() {
        ConnatixPlayerContainer(content)
    }
}
