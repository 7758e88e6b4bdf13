/*
 * Opens a one-image slideshow when an image cell is clicked. It logs the click with the image's
 * index among the detail cells. It then finds the image again in the current UI state by id and
 * posts a slideshow intent through the share handler's intentEvents.
 */
package app.veltador.cells

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.tracking.DetailAnalytics
import com.velvera.android.detail.cells.ImageCellDelegate
import com.velvera.android.detail.slideshow.SlideShowActivity
import slideshow.Slide

class ImageClickListener(
    private val cell: ImageCellDelegate,
    private val imageModel: app.veltador.cells.ImageCellModel
) : View.OnClickListener {
    override fun onClick(v: View) {
        // With no buzzListener the click does nothing, not even tracking.
        cell.buzzListener?.let {
            val detailFragment = it.fragment as com.velvera.android.detail.buzz.VeltaDorFragment
            val detailModel = detailFragment.viewModel.uiState.value
            // -1 if the model is absent from the cells; 0 only when the state or its cell list is
            // null.
            val imagePosition = detailModel?.cellModels?.indexOf(imageModel) ?: 0
            // No index within a set is passed, since the image stands alone.
            DetailAnalytics.trackSubbuzzClick(
                detailFragment,
                imageModel.id,
                imagePosition,
                null,
                "image"
            )
            val viewModel = detailFragment.viewModel
            // If uiState holds no value, the click is tracked and nothing opens.
            val model = viewModel.uiState.value ?: return
            val cellModels = model.cellModels
            // The match is by id; if no image cell in the current state has this id, the click is
            // tracked but nothing opens.
            val imageItem =
                cellModels.filterIsInstance<app.veltador.cells.ImageCellModel>().firstOrNull { cell2 ->
                    cell2.id == imageModel.id
                }
            if (imageItem != null) {
                // The only slide is this image, with its attribution flattened to plain text, or
                // null when there is none.
                val slides = arrayListOf(
                    Slide(imageItem.attribution?.toString(), imageItem.imageUrl)
                )
                val arguments = SlideShowActivity.Arguments()
                arguments.packageId = model.id
                // Always 0, because the slideshow holds just this one slide.
                arguments.subbuzzIndex = 0
                arguments.title = model.title
                arguments.shareUrl = model.shareUrl
                arguments.slides = slides
                val application = viewModel.getApplication<Application>()
                val slideShowIntent = Intent(application, SlideShowActivity::class.java)
                slideShowIntent.putExtras(arguments.bundle as Bundle)
                viewModel.shareHandler.intentEvents.postValue(slideShowIntent)
            }
        }
    }
}
