/*
 * Binds a LinkCellModel into a Compose holder by rendering DailyGameComposable at a fixed 205dp
 * height and forwarding taps to clickHandler.
 */
package app.feed.cells

import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.ComposePresenter
import viewholder.ComposeHolder
import com.velvera.android.feed.cells.DailyGameComposable

class DailyGamePresenter : ComposePresenter<LinkCellModel>() {

    /**
     * Does nothing until assigned. It is read when the content composes and is not Compose state,
     * so set it before binding.
     */
    var clickHandler: (LinkCellModel) -> Unit = {}

    override fun onBind(holder: ComposeHolder, model: LinkCellModel) {
        holder.composeView.apply {
            setContent {
                DailyGameComposable(model, Modifier.height(205.dp), clickHandler)
            }
        }
    }
}
