package viewholder

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.feed.Presenter

/** Presents a Compose cell: the subclass sets the holder's content from the cell model in bind. */
abstract class ViewHolderPresenter : Presenter<ComposeHolder, Any>() {

    override fun createViewHolder(parent: ViewGroup): ComposeHolder = ComposeHolder(ComposeView(parent.context))
}
