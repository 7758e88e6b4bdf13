/*
 * Shares a link to one image within a package. The package's share URL gets a sub query parameter,
 * and a chooser intent is then posted through the share handler.
 */
package app.veltador.cells

import android.net.Uri
import android.view.View
import app.network3.ShareIntents
import com.velvera.android.detail.buzz.VeltaDorFragment
import com.velvera.android.detail.cells.ImageCellDelegate

class ShareClickListener(private val cell: com.velvera.android.detail.cells.ImageCellDelegate, private val item: app.veltador.cells.ImageCellModel) : View.OnClickListener {
    override fun onClick(v: View) {
        val handler = cell.buzzListener
        // Without a listener or a current UI state the click does nothing.
        if (handler != null) {
            val subbuzzId = item.id
            val fragment = handler.fragment as VeltaDorFragment
            val viewModel = fragment.viewModel
            val detailModel = viewModel.uiState.value
            if (detailModel != null) {
                val packageUrl = Uri.parse(detailModel.shareUrl)
                val idOfSubbuzz = detailModel.id
                // Example: package p1 and image i9 append sub=p1_i9 to the package's share URL.
                val shareUri = packageUrl.buildUpon()
                    .appendQueryParameter("sub", "${idOfSubbuzz}_$subbuzzId")
                    .toString()
                val subject = detailModel.title
                // The share text is the title followed by the link.
                val intent =
                    ShareIntents.chooser(viewModel, subject, "$subject $shareUri")
                viewModel.shareHandler.intentEvents.postValue(intent)
            }
        }
    }
}
