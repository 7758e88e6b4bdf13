package app.veltador.cells

import android.text.Spanned
import holder.Identifiable as HolderModel

// --- ContentGate Cell Model ---
data class ContentGateCellModel(
    override val id: String,
    val title: String,
    val btnText: String,
    val descriptionMarkdown: Spanned?,
) : HolderModel
