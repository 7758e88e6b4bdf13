/*
 * Binds a Compose holder by casting the model to ConnatixVideoCellModel and showing its video
 * cell.
 */
package app.veltador.cells

import viewholder.ComposeHolder
import viewholder.ViewHolderPresenter

class ConnatixVideoViewHolderPresenter : ViewHolderPresenter() {
    override fun bind(
        holder: ComposeHolder,
        model: Any,
    ) {
        // Throws ClassCastException if this presenter is given any other model type.
        val cellModel = model as ConnatixVideoCellModel
        holder.composeView.setContent {
            ConnatixVideoCell(cellModel)
        }
    }
}
