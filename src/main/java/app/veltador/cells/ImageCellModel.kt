package app.veltador.cells

import app.markdown.MarkdownResult

/**
 * Because this is a data class, equal models share a hashCode, which RevealClickListener records
 * as revealed.
 */
data class ImageCellModel(
    val attribution: MarkdownResult.SpannedText?,
    val blurredOverlay: String?,
    override val description: MarkdownResult.SpannedText?,
    override val header: MarkdownResult.SpannedText?,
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
