package app.veltador.cells

import app.markdown.MarkdownResult
import app.ui.holder.HolderModel

// --- ContentGate Cell Model ---
data class ContentGateCellModel(
    override val id: String,
    val title: String,
    val btnText: String,
    val descriptionMarkdown: MarkdownResult.Block?,
) : HolderModel
