/*
 * Binds the views of the personality result layout to fields, so its fragment can reach them
 * without looking them up again. The companion's bind finds each required child of the given root
 * by id and builds the binding from them. If any view is missing, bind fails with that view's
 * resource name instead of returning a binding with a null field.
 */
package com.velvera.android.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.velvera.android.R

/** The views of a personality match-up's result (R.layout.quiz_room_personality_result_fragment). */
class QuizRoomPersonalityResultFragmentBinding(
    private val rootView: ConstraintLayout,
    val bottomsheet: ConstraintLayout,
    val bottomsheetContainer: CoordinatorLayout,
    val bottomsheetNotificationNumber: TextView,
    val bottomsheetRecyclerView: RecyclerView,
    val firstCardAvatar: ShapeableImageView,
    val firstCardAvatarTitle: TextView,
    val firstCardDescription: TextView,
    val firstCardImage: ImageView,
    val quizTitle: TextView,
    val scrollView: ScrollView,
    val secondCardAvatar: ShapeableImageView,
    val secondCardAvatarTitle: TextView,
    val secondCardDescription: TextView,
    val secondCardImage: ImageView,
) : ViewBinding {
    /**
     * Returns the root that bind cast to ConstraintLayout, so the layout's root element must be
     * that type.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /** Binds [view], the layout's root; a missing view fails with its resource name. */
        @JvmStatic
        fun bind(view: View): QuizRoomPersonalityResultFragmentBinding {
            // T is inferred from the constructor parameter that each call fills, so each id must
            // name a view of that type.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments are evaluated in the constructor's order, so a root that isn't a
            // ConstraintLayout fails with ClassCastException before any child lookup.
            return QuizRoomPersonalityResultFragmentBinding(view as ConstraintLayout, find(R.id.bottomsheet),
                find(R.id.bottomsheet_container), find(R.id.bottomsheet_notification_number), find(R.id.bottomsheet_recyclerView),
                find(R.id.first_card_avatar), find(R.id.first_card_avatar_title), find(R.id.first_card_description),
                find(R.id.first_card_image), find(R.id.quiz_title), find(R.id.scroll_view), find(R.id.second_card_avatar),
                find(R.id.second_card_avatar_title), find(R.id.second_card_description), find(R.id.second_card_image))
        }
    }
}
