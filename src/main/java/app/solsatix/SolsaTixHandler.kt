package app.solsatix

import androidx.recyclerview.widget.RecyclerView
import app.dynamicitems.DynamicItemProvider

/** A scroll listener that places dynamic items into a list while it is attached to it. */
interface SolsaTixHandler {
    fun attach(recyclerView: RecyclerView, viewModelDelegate: DynamicItemProvider)
    fun detach()
}
