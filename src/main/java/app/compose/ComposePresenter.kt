package app.compose

import viewholder.ComposeHolder
import viewholder.ViewHolderPresenter

/** A Compose cell presenter typed by its cell model: [onBind] composes [M] into the holder. */
abstract class ComposePresenter<M : Any> : ViewHolderPresenter() {

    abstract fun onBind(holder: ComposeHolder, model: M)

    @Suppress("UNCHECKED_CAST")
    override fun bind(holder: ComposeHolder, item: Any) = onBind(holder, item as M)
}
