/*
 * Handles a click on one photo of a photo set. It first logs the click with the set's index among
 * the detail screen's cells. It then finds the set again in the current UI state by id and turns
 * its photos into slides. Finally it posts a slideshow intent through the view model's share
 * handler, leaving the launch to whoever observes intentEvents.
 */
package app.veltador.cells

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.tracking.DetailAnalytics
import com.velvera.android.detail.buzz.VeltaDorFragment
import com.velvera.android.detail.cells.PhotoSetCellBinder
import com.velvera.android.detail.cells.PhotoSetCellModel
import com.velvera.android.detail.slideshow.SlideShowActivity
import slideshow.Slide

/**
 * Opens the slideshow of a photo set when one of its photos is clicked.
 *
 * @param model The clicked photo set cell.
 * @param position Holds the index of the item in relation to the photo set.
 */
class GalleryClickListener(
    private val cell: PhotoSetCellBinder<*>,
    private val model: PhotoSetCellModel,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Without an action handler the click does nothing, not even tracking.
        cell.actionHandler?.let { handler ->
            val detailFragment = handler.owner as VeltaDorFragment
            val detailModel = detailFragment.viewModel.uiState.value
            // indexOf gives -1 when the model is not among the cells; 0 is used only when there is
            // no state or no cell list.
            val photoPosition = detailModel?.cellModels?.indexOf(model) ?: 0
            DetailAnalytics.trackSubbuzzClick(
                detailFragment,
                model.id,
                photoPosition,
                position,
                "image"
            )

            val viewModel = detailFragment.viewModel
            // If uiState holds no value, the click is tracked and nothing opens.
            val item = viewModel.uiState.value
            if (item != null) {
                // The set is matched by id, so the slides come from whichever set in the current
                // state has the clicked model's id; if none does, nothing opens.
                val photoSetModel = item.cellModels
                    .filterIsInstance<PhotoSetCellModel>()
                    .firstOrNull { photoSet ->
                        photoSet.id == model.id
                    }
                if (photoSetModel != null) {
                    val photoSet = photoSetModel
                        .photoSet
                        .map { photo ->
                            Slide(photo.credit, photo.url)
                        }

                    val arguments = SlideShowActivity.Arguments()
                    arguments.packageId = item.id
                    // This is the clicked photo's index within the set, not the set's cell index
                    // tracked above.
                    arguments.subbuzzIndex = position
                    arguments.title = item.title
                    arguments.shareUrl = item.shareUrl
                    arguments.slides = photoSet
                    val application = viewModel.getApplication<Application>()
                    val slideShowIntent = Intent(application, SlideShowActivity::class.java)
                    slideShowIntent.putExtras(arguments.bundle as Bundle)
                    // postValue hands the intent to observers asynchronously on the main thread.
                    viewModel.shareHandler.intentEvents.postValue(slideShowIntent)
                }
            }
        }
    }
}
