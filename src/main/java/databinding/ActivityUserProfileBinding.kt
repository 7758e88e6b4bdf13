/*
 * Inflates the profile layout and finds each view by its id. The collapsable content is wrapped in
 * its own nested binding, so its inner views are reached through that binding.
 */
package databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.velvera.android.R

/** The views of R.layout.activity_user_profile, bound by UserProfileActivity.onCreate. */
class ActivityUserProfileBinding(
    private val rootView: CoordinatorLayout,
    val collapsingToolbar: AppBarLayout,
    val profileExitButton: ImageView,
    val toolbarTitle: TextView,
    val profileEditButton: ImageView,
    val collapsableContent: UserProfileCollapsableContentBinding,
    val loadingIndicator: CircularProgressIndicator,
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * Inflates with no parent and without attaching, so the caller must still pass getRoot()
         * to setContentView.
         */
        fun inflate(inflater: LayoutInflater): ActivityUserProfileBinding {
            // The layout's top view must be a CoordinatorLayout, or this cast throws
            // ClassCastException.
            val root = inflater.inflate(R.layout.activity_user_profile, null, false) as CoordinatorLayout
            // Arguments are in constructor order. Each findViewById result lands in a non-null
            // parameter, so a view id missing from the layout fails here when the binding is
            // built, not later when the view is used.
            return ActivityUserProfileBinding(
                root,
                root.findViewById(R.id.collapsing_toolbar),
                root.findViewById(R.id.profile_exit_button),
                root.findViewById(R.id.toolbar_title),
                root.findViewById(R.id.profile_edit_button),
                UserProfileCollapsableContentBinding.bind(root.findViewById(R.id.collapsable_content)),
                root.findViewById(R.id.loading_indicator),
            )
        }
    }
}
