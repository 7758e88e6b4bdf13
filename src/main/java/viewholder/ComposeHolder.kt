package viewholder

import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

/** A list cell whose content is composed into its [composeView]. */
class ComposeHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)
