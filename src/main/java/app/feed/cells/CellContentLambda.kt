package app.feed.cells

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.velvera.android.feed.cells.DailyGameComposable

/**
 * Wrapper class to build the feed item for a daily game
 */
class CellContentLambda(
    private val model: LinkCellModel,
    private val modifier: Modifier,
    private val content: (LinkCellModel) -> Unit
) {
    /**
     * Composable functions are expected to start with a capital letter, which operator invoke
     * cannot do.
     */
    @Suppress("FunctionName")
    @Composable
    operator fun invoke() {
        DailyGameComposable(model, modifier, content)
    }
}
