/*
 * Binds a Compose holder to a ContentGateCellModel through ContentGateComposable. The expanded
 * flag and the three click callbacks are set by the caller on the presenter and passed into the
 * composable.
 */
package app.veltador.cells

import com.velvera.android.detail.cells.ContentGateComposable
import viewholder.ComposeHolder
import viewholder.ViewHolderPresenter

class ContentGateViewHolderPresenter : ViewHolderPresenter() {

    // State and callbacks passed to ContentGate
    var isExpanded: Boolean = false
    /**
     * These are plain properties, not Compose state, so a change only shows after the next bind or
     * recomposition. Left unset, each one does nothing.
     */
    var onReadMoreClick: () -> Unit = {}
    var onCloseClick: () -> Unit = {}
    var onRetryClick: () -> Unit = {}

    override fun bind(holder: ComposeHolder, model: Any) {
        // Throws ClassCastException if the model is not a ContentGateCellModel.
        val contentGateModel = model as ContentGateCellModel

        holder.composeView.setContent {
            ContentGateComposable(
                model = contentGateModel,
                isExpanded = isExpanded,
                onReadMoreClick = onReadMoreClick,
                onCloseClick = onCloseClick,
                onRetryClick = onRetryClick
            )
        }
    }
}
