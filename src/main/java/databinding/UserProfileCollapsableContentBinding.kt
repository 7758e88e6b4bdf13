/*
 * Wraps an already inflated profile header and exposes its loading indicator, photo and three text
 * fields. Each is looked up by id once, in bind. Nothing is inflated here: the caller owns the
 * view and its place in the hierarchy, and the binding only spares repeated lookups when the
 * header is filled in.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.velvera.android.R

/** The views of R.layout.user_profile_collapsable_content (the profile header in the app bar). */
class UserProfileCollapsableContentBinding(
    private val rootView: LinearLayout,
    val imageLoadingIndicator: ConstraintLayout,
    val profileUserPic: ImageView,
    val displayNameText: TextView,
    val userNameText: TextView,
    val dynamicJoinDateText: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The view passed in must be the layout's root LinearLayout, or the cast throws a
         * ClassCastException.
         */
        fun bind(view: View): UserProfileCollapsableContentBinding = UserProfileCollapsableContentBinding(
            view as LinearLayout,
            view.findViewById(R.id.image_loading_indicator),
            view.findViewById(R.id.profile_user_pic),
            view.findViewById(R.id.display_name_text),
            view.findViewById(R.id.user_name_text),
            view.findViewById(R.id.dynamic_join_date_text),
        )
    }
}
