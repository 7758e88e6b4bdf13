/*
 * Binds a shopping preference card whose state comes from the model's nullable hasAnsweredYes.
 * createViewHolder inflates cell_shopping_pref into a MaterialCardViewHolder. bind shows either
 * the question or the title matching the answer. It then wires the yes and no buttons, and the
 * settings link, to listeners that get the model, this adapter and the item's position. The two
 * public fields start null and are only set from outside.
 */
package com.velvera.android.feed.cells

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import feed.cells.binding.ShoppingQuizBinding
import app.ui3.setDebouncedClickListener
import app.feed.cells.MaterialCardViewHolder
import app.feed.cells.PositionCallbackListener
import app.feed.cells.SelectFalseClickListener
import app.feed.cells.SelectTrueClickListener
import app.feed.cells.ShoppingPreferenceModel
import app.ui.links.UrlClickMovementMethod
import app.feed.Presenter
import app.feed4.ShoppingPreferenceChanged

internal class ShoppingPrefAdapter : Presenter<RecyclerView.ViewHolder, Any?>() {
    @JvmField var shoppingPrefClickHandler: ((Int) -> Unit)? = null
    @JvmField var shoppingPrefListener: ShoppingPreferenceChanged? = null

    public override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ShoppingQuizBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.cell_shopping_pref, parent, false)
        )
        return MaterialCardViewHolder(binding.root)
    }

    public override fun bind(viewHolder: RecyclerView.ViewHolder, data: Any?) {
        viewHolder as MaterialCardViewHolder
        // Null data returns before any view or listener is touched, and other types throw
        // ClassCastException.
        val feedCellModel = data as ShoppingPreferenceModel? ?: return

        viewHolder.binding.apply {
            val context = root.context
            // Read once per bind and stored in each listener below, so they report the position
            // the item had when it was bound.
            val position = viewHolder.adapterPosition
            val selected = feedCellModel.hasAnsweredYes

            // Null means not yet answered: the default group and the question show. Either answer
            // hides the default group, shows the answers group and picks the matching title.
            if (selected == null) {
                groupDefault.visibility = View.VISIBLE
                groupAnswers.visibility = View.GONE
                shoppingTitle.text = context.getString(R.string.shopping_preference_question)
            } else {
                val isYesAnswered = selected == true
                if (isYesAnswered) {
                    groupDefault.visibility = View.GONE
                    groupAnswers.visibility = View.VISIBLE
                    shoppingTitle.text = context.getString(R.string.shopping_preference_answered_yes)
                } else if (selected == false) {
                    groupDefault.visibility = View.GONE
                    groupAnswers.visibility = View.VISIBLE
                    shoppingTitle.text = context.getString(R.string.shopping_preference_answered_no)
                }
            }

            // New listeners are built on every bind, so each holds this item's model and position.
            // Inside apply, this is the binding, so the adapter is passed as
            // this@ShoppingPrefAdapter.
            yesButton.setDebouncedClickListener(
                SelectTrueClickListener(
                    feedCellModel,
                    this@ShoppingPrefAdapter,
                    position
                )
            )
            noButton.setDebouncedClickListener(
                SelectFalseClickListener(
                    feedCellModel,
                    this@ShoppingPrefAdapter,
                    position
                )
            )

            // A movement method is set only on link text that is already visible. Nothing in bind
            // changes that visibility, so hidden text keeps whatever method it had before.
            if (visitSettingsText.visibility == View.VISIBLE) {
                visitSettingsText.movementMethod = UrlClickMovementMethod(
                    PositionCallbackListener(
                        this@ShoppingPrefAdapter,
                        position
                    )
                )
            }
        }
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        viewHolder as MaterialCardViewHolder
    }
}
