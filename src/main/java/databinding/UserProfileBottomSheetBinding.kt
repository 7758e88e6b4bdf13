/*
 * Inflates the profile edit sheet and keeps its root with the four text buttons the sheet offers.
 * Each button is found by id once, at inflation, so callers can attach click handlers without
 * further lookups. The binding is created only through inflate, and getRoot hands the sheet's view
 * to whoever shows it.
 */
package databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.velvera.android.R

/** The views of R.layout.user_profile_bottom_sheet (the profile's edit sheet). */
class UserProfileBottomSheetBinding(
    private val rootView: LinearLayout,
    val editDisplayNameButton: TextView,
    val editUserNameButton: TextView,
    val updateProfilePhotoButton: TextView,
    val signOutProfileButton: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): UserProfileBottomSheetBinding {
            // A null parent leaves the root detached and without container layout params; the cast
            // throws if the layout's root is not a LinearLayout.
            val root = inflater.inflate(R.layout.user_profile_bottom_sheet, null, false) as LinearLayout
            return UserProfileBottomSheetBinding(
                root,
                root.findViewById(R.id.edit_display_name_button),
                root.findViewById(R.id.edit_user_name_button),
                root.findViewById(R.id.update_profile_photo_button),
                root.findViewById(R.id.sign_out_profile_button),
            )
        }
    }
}
