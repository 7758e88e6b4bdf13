/*
 * Holds an image cell's display data, with optional overlay, video and shopping parts; id,
 * description and header also go to the base item.
 */
package app.veltador.cells

import android.text.Spanned

data class ImageCellModel(
    val attribution: Spanned?,
    val blurredOverlay: String?,
    val description: Spanned?,
    val header: Spanned?,
    override val id: String,
    val imageHeight: Int,
    val imageUrl: String,
    val imageWidth: Int,
    val mp4Url: String?,
    val pageType: String,
    val shoppingModel: ShoppingCellModel?
) : app.veltador.cells.DetailItem(
    id,
    description,
    header
)
