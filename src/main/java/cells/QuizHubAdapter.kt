/*
 * Shows the items in a RecyclerView: the factory creates every row holder, since all rows share
 * one view type, and binds each item together with the shared config.
 */
package cells

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import invite.QuizHubAdapterConfig
import invite.QuizHubCellFactory

/** The invite sheet's list of quiz party rooms. */
class QuizHubAdapter(private val config: QuizHubAdapterConfig, private val factory: QuizHubCellFactory) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<Any> = emptyList()
        set(value) {
            field = value
            // Every new list redraws all rows, with no diff or item animations.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = factory.create(parent)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = factory.bind(holder, items[position], config)
}
