/*
 * Reveals a hidden image when tapped and records that reveal on the cell delegate.
 */
package app.veltador.cells

import android.view.View
import com.velvera.android.detail.cells.ImageCellDelegate
import com.velvera.android.detail.cells.ImageCellHolder

class RevealClickListener(
    private val holder: com.velvera.android.detail.cells.ImageCellHolder,
    private val cell: ImageCellDelegate,
    private val model: app.veltador.cells.ImageCellModel
) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.setRevealState(com.velvera.android.detail.cells.ImageCellHolder.RevealState.REVEALED)
        // The whole data-class model is hashed, so a model differing in any field counts as not
        // yet revealed.
        this.cell.revealedHashes += model.hashCode()
    }
}
